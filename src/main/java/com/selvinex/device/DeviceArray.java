/*
 * A list of Device objects parsed from the "deviceInfo" array of a JSON object, with lookup by
 * position or by device id. Each array element becomes a new Device that is appended in order.
 */
package com.selvinex.device;

import com.selvinex.commons.ArrayObject;
import com.selvinex.json.JsonToArray;
import com.selvinex.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceArray extends ArrayObject implements JsonToArray
{
	private static final String TAG = "DeviceArray";
	
	public static final String FIELD_DEVICE_INFO = "deviceInfo";
	
	public int addDevice(Device device)
	{
		return addElem(device);
	}
	
	public Device getDeviceAt(int iIndex)
	{
		return (Device) getObjectAt(iIndex);
	}

	/**
	 * Scans linearly and returns the first device whose id field equals the given text, or null if
	 * none does. A null id throws NullPointerException.
	 */
	public Device getDeviceByDeviceId(String stringDeviceId)
	{
		Device deviceRet = null;
		Device deviceTemp = null;
		
		for(int i = 0; i < this.getElemCount(); i++)
		{
			deviceTemp = this.getDeviceAt(i);
			
			if(null != deviceTemp && stringDeviceId.equals(deviceTemp.getFieldValue(Device.FIELD_DEVICE_ID)))
			{
				deviceRet = deviceTemp;
				break;
			}
		}
		
		return deviceRet;
	}

	@Override
	public int jsonToArray(JSONArray jSONArray)
	{
		int iRet = 0;
		Device deviceTemp = null;
		
		Log.d(TAG, "JsonToArray");
		
		try
		{
			for(int i = 0; i < jSONArray.length(); i++)
			{
				deviceTemp = new Device();
				iRet = deviceTemp.jsonToObject(jSONArray.getJSONObject(i));
				iRet = addDevice(deviceTemp);
			}
			// The per-element results are discarded. Success returns 0, and a JSONException
			// returns -1 while keeping the devices already added.
			iRet = 0;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			iRet = -1;
		}
		
		return iRet;
	}
	
	@Override
	public int jsonToObject(JSONObject jsonObject)
	{
		int iRet = 0;
		
		String name = FIELD_DEVICE_INFO;
		
		try
		{
			JSONArray array = jsonObject.getJSONArray(name);
			
			iRet = jsonToArray(array);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			iRet = -1;
		}
		return iRet;
	}


	

}
