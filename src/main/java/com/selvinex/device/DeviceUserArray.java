/*
 * List of DeviceUser objects for one device, parsed from a JSON array and searchable by user id.
 * The owning device's id field must be given through setDeviceId before parsing, because every
 * parsed user copies that id's text.
 */
package com.selvinex.device;

import com.selvinex.commons.ArrayObject;
import com.selvinex.field.Field;
import com.selvinex.json.JsonToArray;
import com.selvinex.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUserArray extends ArrayObject implements JsonToArray {
	private static final String TAG = "DeviceUserArray";

	/**
	 * Keeps the caller's Field reference, so its value is read at parse time, not when it is set.
	 */
	Field m_fieldDeviceId = null;

	public void setDeviceId(Field fieldDeviceId) {
		m_fieldDeviceId = fieldDeviceId;
	}

	public DeviceUser getDeviceUserAt(int iIndex) {
		return (DeviceUser) getObjectAt(iIndex);
	}

	public DeviceUser getDeviceUserByDeviceUserId(String stringDeviceUserId) {
		DeviceUser deviceUserRet = null;
		DeviceUser deviceUserTemp = null;

		for (int i = 0; i < this.getElemCount(); i++) {
			deviceUserTemp = this.getDeviceUserAt(i);

			if (null != deviceUserTemp && stringDeviceUserId.equals(deviceUserTemp
					.getFieldValue(DeviceUser.FIELD_DEVICE_USER_ID))) {
				deviceUserRet = deviceUserTemp;
				break;
			}
		}

		return deviceUserRet;
	}

	@Override
	public int jsonToObject(JSONObject jsonObject) {
		int iRet = 0;

		String name = "deviceUserInfo";

		try {
			JSONArray array = jsonObject.getJSONArray(name);

			iRet = jsonToArray(array);
		} catch (JSONException e) {
			e.printStackTrace();
			iRet = -1;
		}
		return iRet;
	}

	@Override
	public int jsonToArray(JSONArray jSONArray) {
		int iRet = 0;

		Log.d(TAG, "JsonToArray");

		try {
			for (int i = 0; i < jSONArray.length(); i++) {
				DeviceUser deviceUserTemp = new DeviceUser();
				// Requires setDeviceId first. With no field set, this line throws
				// NullPointerException, which the JSONException handler does not catch.
				deviceUserTemp.updateFieldValue(Device.FIELD_DEVICE_ID,
						this.m_fieldDeviceId.getValue().getValueAsString());
				iRet = deviceUserTemp.jsonToObject(jSONArray.getJSONObject(i));
				iRet = this.addElem(deviceUserTemp);
			}
			// Returns 0 on success and -1 on a JSONException; users added before the exception
			// stay in the list.
			iRet = 0;
		} catch (JSONException e) {
			e.printStackTrace();
			iRet = -1;
		}

		return iRet;
	}

}
