/*
 * Video media with three file slots, the video under "video/", a thumbnail under "brief/" and a
 * screenshot under "VideoScreenshot/", and fileType "1". jsonToObject adds the screenshot URL
 * before Media's parsing. The class supplies a summary string and a GridItem whose detail URL is
 * the screenshot.
 */
package com.selvinex.photo;

import com.selvinex.json.JsonUtil;

import org.json.JSONObject;

public class Video extends Media 
{
	public final static String FIELD_VIDEO_SCREENSHORT_URL = "fileVideoScreenshotUrl";
	
	/**
	 * Next slot after Media.URL (0) and Media.URL_BRIEF (1).
	 */
	public final static int URL_VIDEO_SCREESHORT = 2;

	public Video(String szBasePath)
	{
		super(3, szBasePath);
		m_filePaths[Media.URL] = new FilePath("video/", szBasePath);
		m_filePaths[Media.URL_BRIEF] = new FilePath("brief/", szBasePath);
		m_filePaths[URL_VIDEO_SCREESHORT] = new FilePath("VideoScreenshot/", szBasePath);
		updateFieldValue(Media.FIELD_TYPE, "1");
	}

	@Override
	public int jsonToObject(JSONObject jsonObject) 
	{
		String szTemp;
		szTemp = JsonUtil.parserObject(jsonObject, FIELD_VIDEO_SCREENSHORT_URL);
		// Unlike Media's URL handling, this is set without a null check, so the slot takes
		// whatever parserObject returns for a missing key.
		m_filePaths[URL_VIDEO_SCREESHORT].setFileNetPath(szTemp);
		
		// Media then parses the shared fields and both URLs into slots 0 and 1.
		return super.jsonToObject(jsonObject);
	}

	// 获取指定下载的文件。
	// type: Media.URL 到 URL_VIDEO_SCREESHORT, 其他值返回 -1
	@Override
	public int downloadWithStream(int type)
	{
		return (type>=Media.URL && type<=URL_VIDEO_SCREESHORT) ? super.downloadWithStream(type) : -1;		
	}
	
	@Override
	public String getFileName(int type) 
	{		
		// Ignores type and names the screenshot slot, whereas Photo names its main file.
		return m_filePaths[URL_VIDEO_SCREESHORT].getFileName();		
	}

	@Override
	public String toString()
	{
		// Same order as Photo plus the screenshot path, ending with a trailing comma; slots are
		// appended through their toString.
		String szTemp = new String();

		szTemp += getFieldValue(Media.FIELD_UPLOAD_TIME);
		szTemp += ",";

		szTemp += getFieldValue(Media.FIELD_FILE_DESCRIPTION);
		szTemp += ",";

		szTemp += getFieldValue(Media.FIELD_POINT_OF_PRAISE);
		szTemp += ",";

		szTemp += getFieldValue(Media.FIELD_PHONE_NUMBR);
		szTemp += ",";

		szTemp += getFieldValue(Media.FIELD_PHONE_USER_NICK_NAME);
		szTemp += ",";

		szTemp += getFieldValue(Media.FIELD_TYPE);
		szTemp += ",";
		
		szTemp += getFielPath(Media.URL);
		szTemp += ",";
		
		szTemp += getFielPath(Media.URL_BRIEF);
		szTemp += ",";
		
		szTemp += getFielPath(URL_VIDEO_SCREESHORT);		
		szTemp += ",";

		return szTemp;
	}

	@Override
	public Object getAdapterListObject() 
	{
		GridItem gridItem = new GridItem(
				getFielPath(Media.URL).getFileName(), 			// String text, 
				getFielPath(URL_VIDEO_SCREESHORT).getFileNetPath(), // String urlDetail,
				getFielPath(Media.URL_BRIEF).getFileNetPath(),	// String urlBrief, 
				getFielPath(Media.URL).getFileNetPath(),		// String urlVideo,
				getFieldValue(Media.FIELD_UPLOAD_TIME),		// String mDate,
				getFieldValue(Media.FIELD_POINT_OF_PRAISE),	// String mCount, 
				getFieldValue(Media.FIELD_PHONE_NUMBR), 		// String phoneNumber,
				getFieldValue(Media.FIELD_PHONE_USER_NICK_NAME), // String phoneUserNickName,
				getFieldValue(Media.FIELD_FILE_DESCRIPTION)	// String fileDescription
				);

		return gridItem;
	}

}
