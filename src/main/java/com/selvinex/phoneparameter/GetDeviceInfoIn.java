/*
 * Fills a caller-supplied DeviceArray from the "deviceInfo" array of a reply. It parses without
 * the base success check, and its codes are positive: 0 on success, 3 when the array rejects the
 * data, 1 on JSON errors.
 */
package com.selvinex.phoneparameter;

import com.selvinex.device.DeviceArray;
import com.selvinex.parameter.ParameterIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetDeviceInfoIn extends ParameterIn
{
	private static final String TAG = "GetDeviceUserInfoIn";
	
	private DeviceArray m_deviceArray = null;
	
	public GetDeviceInfoIn(DeviceArray  deviceArray)
	{
		m_deviceArray = deviceArray;
	}
	

	@Override
	public int jsonStringToObject(String stringJson)
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(stringJson);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			// A reply without a "deviceInfo" array throws JSONException and returns 1.
			JSONArray jsonArray = jsonObject.getJSONArray("deviceInfo");
			// Any non-zero code from the array, of either sign, is reported as 3.
			int errorCode =  m_deviceArray.jsonToArray(jsonArray);
			if(0 == errorCode)
			{
				return 0;
			}
			else
			{
				getReturnMessage().setDebug("GetDeviceUserInfoIn 解析错误.");
				return 3;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			getReturnMessage().setDebug("GetDeviceUserInfoIn 解析错误。" + e.toString());
			return 1;
		}
	}
}
