package com.selvinex.deviceparameter;

import com.selvinex.device.DeviceUser;
import com.selvinex.log.Log;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.util.AppPath;
import com.selvinex.util.Base64Util;

import org.json.JSONObject;
import org.json.JSONTokener;

public class GetDeviceUserHeadPortraitIn extends ParameterIn
{
	private static final String TAG = "GetDeviceUserHeadPortraitIn";
	
	private DeviceUser m_deviceUser=null;

	/**
	 * The user's "fileName" names the file the portrait is written to. A null user reaches the
	 * catch and gives -5.
	 */
	public GetDeviceUserHeadPortraitIn(DeviceUser deviceUser)
	{
		m_deviceUser=deviceUser;
	}
	
	/**
	 * Decodes the Base64 "deviceUserHeadPortrait" string into the portrait file. Returns 0 on
	 * success, -7 for a positive base code, a negative base code as is, and -5 for any parse,
	 * lookup or write failure.
	 */
	@Override
	public int jsonStringToObject(String stringJson)
	{
		int nRet=super.jsonStringToObject(stringJson);
		if(nRet<0)
			return nRet;
		if(nRet>0)
			return -7;
		
		String strDeviceUserHeadPortrait;
		
		try{
				JSONTokener jsonParser = new JSONTokener(stringJson);
				// 此时还未读取任何josn文本，直接读取就是一个json对象。
	            // 强制转换为json对象
				JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
				
				String strPath=AppPath.getDeviceUserHeadPortraitPath(m_deviceUser.getFieldValue("fileName"));
				strDeviceUserHeadPortrait=jsonObject.getString("deviceUserHeadPortrait");
				nRet=Base64Util.base64ToFile(strPath, strDeviceUserHeadPortrait);
				if(nRet<0)
					return -5;
				else
					return 0;
				
				
				}
			catch(Exception exception)
			{
				exception.printStackTrace();
				getReturnMessage().setDebug("GetDeviceUserHeadPortraitIncall 解析错误."+exception.toString());
				Log.e("Web","GetDeviceUserHeadPortraitIn jsonStringToObject "+exception.toString());
				return -5;
			}
	}
}
