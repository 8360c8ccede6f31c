/*
 * Fills one caller-supplied Device in place from the whole reply object, without the base success
 * check. It returns 0, 3 when the device rejects the data, or 1 on a JSON error.
 */
package com.selvinex.phoneparameter;

import com.selvinex.device.Device;
import com.selvinex.parameter.ParameterIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetOneDeviceUserInfoIn extends ParameterIn
{
	private static final String TAG = "GetOneDeviceUserInfoIn";
	
	private Device m_device = null;
	
	public GetOneDeviceUserInfoIn(Device  device)
	{
		m_device = device;
	}
	

	@Override
	public int jsonStringToObject(String stringJson)
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(stringJson);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			// The device is updated directly, so a parse that fails partway may leave some fields
			// changed.
			int errorCode =  m_device.jsonToObject(jsonObject);
			if(0 == errorCode)
			{
				return 0;
			}
			else
			{
				getReturnMessage().setDebug("GetOneDeviceUserInfoIn 解析错误.");
				return 3;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			getReturnMessage().setDebug("GetOneDeviceUserInfoIn 解析错误。" + e.toString());
			return 1;
		}
	}
}
