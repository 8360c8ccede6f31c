/*
 * Holds one device's id and nickname as fields, plus the users attached to it, all filled from a
 * JSON object. jsonToObject reads the two fields first. It then hands the id field to the user
 * array before parsing the "deviceUserInfo" array, because each parsed user copies its device id
 * from that array.
 */
package com.selvinex.device;

import com.selvinex.commons.BaseData;
import com.selvinex.field.FieldHashMap;
import com.selvinex.field.FieldInterface;
import com.selvinex.json.JsonToObject;
import com.selvinex.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Device extends BaseData implements JsonToObject, FieldInterface
{
	private static final String TAG = "Device";
	
	public static final String FIELD_DEVICE_ID = "deviceID";
	public static final String FIELD_DEVICE_NICK_NAME = "deviceNickName";
	
	DeviceUserArray m_deviceUserArray = null;
	private FieldHashMap m_fieldHashMap = null;
	
	public Device()
	{
		m_deviceUserArray = new DeviceUserArray(); 
		
		updateFieldValue(FIELD_DEVICE_ID, "");
		
		updateFieldValue(FIELD_DEVICE_NICK_NAME, "");
	}
	
	public DeviceUserArray getDeviceUserArray()
	{
		if(null == m_deviceUserArray)
		{
			m_deviceUserArray = new DeviceUserArray();
		}
		
		return m_deviceUserArray;
	}
	
	public int updateDeviceInfo()
	{
		int iRet = 0;
		
		return iRet;
	}
	
	@Override
	public int jsonToObject(JSONObject jsonObject)
	{
		int iRet = 0;
		
		updateFieldValue(FIELD_DEVICE_ID, JsonUtil.parserObject(jsonObject, FIELD_DEVICE_ID));
		
		updateFieldValue(FIELD_DEVICE_NICK_NAME, JsonUtil.parserObject(jsonObject, FIELD_DEVICE_NICK_NAME));
		
		String name = "deviceUserInfo";
		
		try
		{
			// A missing or non-array "deviceUserInfo" throws here and is only printed, so the two
			// fields stay set and the method still returns 0.
			JSONArray array = jsonObject.getJSONArray(name);
			
			// Must come before jsonToArray, which reads this id for every user it creates.
			getDeviceUserArray().setDeviceId(getField(FIELD_DEVICE_ID));
	
			getDeviceUserArray().jsonToArray(array);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return iRet;
	}
	
	@Override
	public String toString()
	{
		String sRet = "";
		sRet += getField(FIELD_DEVICE_ID).toString();
		sRet += getField(FIELD_DEVICE_NICK_NAME).toString();

		sRet += getDeviceUserArray().toString();		
		return sRet;
	}

	
}
