/*
 * Holds one uploaded media record: scalar values live in the BaseData field store under the
 * FIELD_* keys, and file locations live in m_filePaths with one FilePath per slot index.
 * jsonToObject fills both from a server JSON object. objectToJson builds the upload JSON by hand
 * from the receiving devices, selected fields and base64 file content. The slot array must be
 * sized and filled by a subclass constructor before anything indexes it, as Photo and Video do.
 */
package com.selvinex.photo;

import com.selvinex.commons.BaseData;
import com.selvinex.device.DeviceArray;
import com.selvinex.json.JsonUtil;
import com.selvinex.log.Log;
import com.selvinex.util.Base64Util;
import com.selvinex.util.FileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Media extends BaseData
{
	private static final String TAG = "Media";
	
	/**
	 * Slot indexes into m_filePaths; Video adds a third slot at 2.
	 */
	public final static int URL           = 0;
	public final static int URL_BRIEF     = 1;
	
	// 文件上传日期
	public static final String FIELD_UPLOAD_TIME = "fileUploadTime";
	// 文件的描述信息, 字符串
	public static final String FIELD_FILE_DESCRIPTION = "fileDescription";
	// 文件点赞信息
	public static final String FIELD_POINT_OF_PRAISE = "filePointOfPraise";
	// 用户手机号码
	public static final String FIELD_PHONE_NUMBR = "phoneNumber";
	// 用户昵称
	public static final String FIELD_PHONE_USER_NICK_NAME = "phoneUserNickName";
	// 文件类型：目前值为: 0(photo), 1(video)
	public static final String FIELD_TYPE = "fileType";
	// 文件名称
	public static final String FIELD_FILE_NAME = "fileName";
	// 文件工作路径名称
	public static final String FIELD_FILE_PATH = "filePath";
	// 文件转成byte类型的64编码
	public static final String FIELD_FILE_BYTE = "fileByte";
	// 文件简 略图的URL地址
	public static final String FIELD_BRIEF_URL = "fileBriefUrl";
	// 文件url地址
	public static final String FIELD_URL = "fileUrl";
	// 接收文件的设备列表
	public static final String FIELD_RECEIVE_DEVICE = "receiveDevice";
	
	private DeviceArray m_devieArray = null;
	
	/**
	 * Protected so subclass constructors can fill each slot after the super call has sized the
	 * array.
	 */
	protected FilePath[] m_filePaths = null;
	
	private String m_stringBasePath = null;
	
	public Media() {}
	
	/**
	 * Sizes the slot array to num with every slot null; szBasePath is not read here, and Photo (2
	 * slots) and Video (3) pass it to each FilePath they create.
	 */
	public Media(int num, String szBasePath)
	{
		m_devieArray = new DeviceArray();
		m_filePaths = new FilePath[num];
	}
	
	public void setDeviceArray(DeviceArray deviceArray)
	{
		m_devieArray = deviceArray;
	}
	
	public DeviceArray getDeviceArray()
	{
		if (null == m_devieArray)
		{
			m_devieArray = new DeviceArray();
		}
		return m_devieArray;
	}
	
	// 获取指定下载的文件。
	// type: 文件路径的序号, 如URL, URL_BRIEF
	public int downloadWithStream(int type)
	{
		// type must be a valid slot index: isDownload also returns false for an out-of-range type,
		// and the Photo and Video overrides bound type before calling here.
		if (!isDownload(type))
		{
			String fileUrl = m_filePaths[type].getFileNetPath();
		}
		
		return 0;
	}
	
	// 通过接口获取指定下载的文件。
	public int downloadWithInterface()
	{
		return 0;
	}
	
	public boolean isDownload(int type)
	{
		boolean bExist = false;
		// Any type outside 0..length-1 returns false without touching the disk, e.g. type 2 on a
		// two-slot Photo.
		if (m_filePaths.length<0 || type<0 || type>=m_filePaths.length)
		{
			return bExist;
		}
		
		FilePath filePath = getFielPath(type);
		
		File file = new File(filePath.getFileLocalPath());
		// isFile is false for a directory, so a folder at the local path does not count as
		// downloaded.
		if (file.isFile() && file.exists())
		{
			bExist = true;
		}
		
		return bExist;
	}

	public FilePath getFielPath(int type)
	{
		FilePath filePath = null;
		// Returns null when type is at or past the slot count, e.g. 2 on a Photo.
		if (m_filePaths.length>=0 && type<m_filePaths.length)
		{
			filePath = m_filePaths[type];
		}
		
		return filePath;
	}


	@Override
	public int jsonToObject(JSONObject jsonObject) 
	{
		Log.d("Web", "Media jsonToObject");
		
		// Each scalar value goes to updateFieldValue as parserObject returns it, without the null
		// check the URL keys get below.
		String szTemp;
		szTemp = JsonUtil.parserObject(jsonObject, FIELD_UPLOAD_TIME);
		updateFieldValue(FIELD_UPLOAD_TIME, szTemp);

		szTemp = JsonUtil.parserObject(jsonObject, FIELD_FILE_DESCRIPTION);
		updateFieldValue(FIELD_FILE_DESCRIPTION, szTemp);
		
		szTemp = JsonUtil.parserObject(jsonObject, FIELD_POINT_OF_PRAISE);
		updateFieldValue(FIELD_POINT_OF_PRAISE, szTemp);
		
		szTemp = JsonUtil.parserObject(jsonObject, FIELD_PHONE_NUMBR);
		updateFieldValue(FIELD_PHONE_NUMBR, szTemp);
		
		szTemp = JsonUtil.parserObject(jsonObject, FIELD_PHONE_USER_NICK_NAME);
		updateFieldValue(FIELD_PHONE_USER_NICK_NAME, szTemp);
		
		szTemp = JsonUtil.parserObject(jsonObject, FIELD_TYPE);
		updateFieldValue(FIELD_TYPE, szTemp);
		
		szTemp = JsonUtil.parserObject(jsonObject, FIELD_FILE_BYTE);
		updateFieldValue(FIELD_FILE_BYTE, szTemp);
	
		// The two URLs go into the FilePath slots, not the field store, and only when present, so
		// a missing key keeps the earlier net path.
		szTemp = JsonUtil.parserObject(jsonObject, FIELD_URL);
		if (null != szTemp)
		{
			m_filePaths[URL].setFileNetPath(szTemp);			
		}
		
		szTemp = JsonUtil.parserObject(jsonObject, FIELD_BRIEF_URL);
		if (null != szTemp)
		{
			m_filePaths[URL_BRIEF].setFileNetPath(szTemp);			
		}
		
		
		return 0;
	}

	@Override
	public String objectToJson() 
	{
		String szJson = null;
		
		// Built by concatenation in this order: receiveDevice array, phoneNumber, fileDescription,
		// then fileName, fileType and fileByte.
		szJson  = new String("{");
		
		String szTempJson = "\"receiveDevice\":[";
		
		// Two devices give "receiveDevice":[{d1},{d2}], where d1 and d2 are each device's deviceID
		// field JSON, with a comma only between elements.
		int size = getDeviceArray().getElemCount();
		for (int i=0; i<size; i++)
		{
			szTempJson += "{";
			
			szTempJson += getDeviceArray().getDeviceAt(i).getField("deviceID").objectToJson();

			szTempJson += "}";
			
			if (i<size-1)
			{
				szTempJson += ",";
			}
		}
		
		szTempJson += "],";

		szJson += szTempJson;
		
		szJson += getField(FIELD_PHONE_NUMBR).objectToJson();
		szJson += ",";
		
		szJson += getField(FIELD_FILE_DESCRIPTION).objectToJson();
		szJson += ",";
		
		System.out.println("mypicstr---"+ szJson);
		
		// A non-empty local file path takes precedence over any fileByte value already stored.
		String filePath = getFieldValue(FIELD_FILE_PATH);
		String base64Content = null;
		// A 0 result from FileUtil.isPicture or isVideo counts as a match; pictures pass
		// 2*1024*1024 = 2097152 and videos 4*1024*1024 = 4194304 as the size argument to
		// Base64Util.
		if ((null != filePath) && (!filePath.isEmpty()))
		{			
			// filePath已经有值了, 将filePath对应的文件转成Base64字符串
			if (0 == FileUtil.isPicture(filePath))
			{
				// 将文件转成base64字符串
				base64Content = Base64Util.pictureToBase64(filePath, 2*1024*1024);				
			}
			else if (0 == FileUtil.isVideo(filePath))
			{
				base64Content = Base64Util.videoToBase64(filePath, 4*1024*1024);
			}
			else
			{
				// Any other file kind ends the whole conversion with null.
				Log.e("Web", "Media objectToJson, fielPath : " + filePath + " is not surpposed.");
				return null;
			}
		}
		else
		{
			// 取出fileByte的值作为base64Content的值
			base64Content = getFieldValue(FIELD_FILE_BYTE);
		}
		
		// With no content the result is null and none of fileName, fileType or fileByte are
		// written.
		if ((null != base64Content) && (!base64Content.isEmpty()))
		{
			szJson += getField(FIELD_FILE_NAME).objectToJson();
			szJson += ",";
			szJson += getField(FIELD_TYPE).objectToJson();
			szJson += ",";
			// The content goes between quotes as is, with no escaping, and the closing brace
			// follows it.
			szJson += "\"fileByte\":\"" + base64Content;
			szJson += "\"";
			
			// byte:"\"fileByte\":\"JVBERi0xLjY.......0YwozMTY4MQolJUVPRg=="}			
			szJson += "}";
			
			Log.d("Web", "Media objectToJson " + szJson);
			// Parses the finished text as a check only: the value is discarded and a JSONException
			// is just printed, so szJson is returned either way.
			JSONTokener jsonParser = new JSONTokener(szJson);
			try 
			{
				Object jsonObj = jsonParser.nextValue();
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}

		}
		else
		{
			szJson = null;
			Log.e("Web", "Media objectToJson, file not turn to base64");
		}
		
		return szJson;
	}
	
	public String getFileName(int type)
	{
		return m_filePaths[type].getFileName();		
	}
	
	/**
	 * Plain Media lists as an empty string; Photo and Video return a GridItem.
	 */
	public Object getAdapterListObject()
	{
		return new String("");
	}
	
}
