/*
 * Photo media with two file slots, the full image under "photo/" and its thumbnail under "brief/",
 * both below the given base path, and fileType set to "0". It also supplies a comma-joined summary
 * and a GridItem for list display.
 */
package com.selvinex.photo;

public class Photo extends Media 
{
	public Photo(String szBasePath)
	{
		// super sizes the slot array, so it must run before the slots below are assigned.
		super(2, szBasePath);
		m_filePaths[Media.URL] = new FilePath("photo/", szBasePath);
		m_filePaths[Media.URL_BRIEF] = new FilePath("brief/", szBasePath);;
		updateFieldValue(Media.FIELD_TYPE, "0");
	}
	
	// 获取指定下载的文件。
	// type: Media.URL 或 Media.URL_BRIEF, 其他值返回 -1
	@Override
	public int downloadWithStream(int type)
	{
		// Bounds type to the two slots before Media indexes m_filePaths.
		return (type>=Media.URL && type<=Media.URL_BRIEF) ? super.downloadWithStream(type) : -1;
	}

	@Override
	public String getFileName(int type) 
	{		
		// Ignores type and always names the full-size photo.
		return m_filePaths[Media.URL].getFileName();
	}
	
	@Override
	public String toString()
	{
		// Order: upload time, description, praise, phone, nickname, type, main path, brief path,
		// with no trailing comma.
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
		
		szTemp += getFielPath(Media.URL).toString();
		szTemp += ",";
		
		szTemp += getFielPath(Media.URL_BRIEF).toString();		

		return szTemp;
	}

	@Override
	public Object getAdapterListObject() 
	{
		// urlVideo gets "-1" where Video puts its video URL.
		GridItem gridItem = new GridItem(
				getFielPath(Media.URL).getFileName(),			// String text, 
				getFielPath(Media.URL).getFileNetPath(),		// String urlDetail,
				getFielPath(Media.URL_BRIEF).getFileNetPath(),	// String urlBrief, 
				"-1",				// String urlVideo,
				getFieldValue(Media.FIELD_UPLOAD_TIME),		// String mDate,
				getFieldValue(Media.FIELD_POINT_OF_PRAISE),	// String mCount, 
				getFieldValue(Media.FIELD_PHONE_NUMBR), 		// String phoneNumber,
				getFieldValue(Media.FIELD_PHONE_USER_NICK_NAME), // String phoneUserNickName,
				getFieldValue(Media.FIELD_FILE_DESCRIPTION)	// String fileDescription
				);
		
		return gridItem;
	}

}
