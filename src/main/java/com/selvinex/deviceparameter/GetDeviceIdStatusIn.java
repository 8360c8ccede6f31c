package com.selvinex.deviceparameter;

import com.selvinex.parameter.ParameterIn;

import org.json.JSONObject;
import org.json.JSONTokener;

public class GetDeviceIdStatusIn extends ParameterIn
{
	private static final String TAG = "GetDeviceIdStatusIn";

	/**
	 * Returns the server's "status" value. Returns -7 when the base check gives a positive code,
	 * the base check's own code when it is negative, and -5 when the reply is not a JSON object or
	 * lacks "status".
	 */
	@Override
	public int jsonStringToObject(String stringJson)
	{
		int nRet=super.jsonStringToObject(stringJson);
		if(nRet<0)
			return nRet;
		if(nRet>0)
			return -7;
		
		int nStatus=0;
		
		try{
				JSONTokener jsonParser = new JSONTokener(stringJson);
				// 此时还未读取任何josn文本，直接读取就是一个json对象。
	            // 强制转换为json对象
				JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			    
				nStatus=jsonObject.getInt("status");
				return nStatus;
				}
			catch(Exception exception)
			{
				exception.printStackTrace();
				getReturnMessage().setDebug("GetDeviceIdStatusIncall 解析错误."+exception.toString());
				return -5;
			}
	}
}
