/*
 * One user of a device, stored as named text fields that start empty and are filled from a JSON
 * object. The device id field is not read from JSON: DeviceUserArray sets it before calling
 * jsonToObject, and parsing leaves it untouched. toString renders five of the fields inside
 * braces.
 */
package com.selvinex.device;

import com.selvinex.commons.BaseData;
import com.selvinex.field.FieldHashMap;
import com.selvinex.json.JsonToObject;
import com.selvinex.json.JsonUtil;

import org.json.JSONObject;

public class DeviceUser extends BaseData implements JsonToObject {
	private static final String TAG = "DevieUser";

	/**
	 * JSON key for the head portrait file name, which is read alongside the portrait value itself.
	 */
	public static final String FIELD_DEVICE_USER_HEAD_PORTRAIT_FILE_NAME = "fileName";
	public static final String FIELD_DEVICE_USER_NICK_NAME = "deviceUserNickName";
	public static final String FIELD_DEVICE_USER_ID = "deviceUserID";
	public static final String FIELD_DEVICE_USER_NAME = "deviceUserName";
	public static final String FIELD_DEVICE_USER_HEALTH_GOAL = "healthGoal";
	public static final String FIELD_DEVICE_USER_HEALTH_TIME = "healthTime";
	public static final String FIELD_DEVICE_USER_HEAD_PORTRAIT = "deviceUserHeadPortrait";

	FieldHashMap m_fieldHashMap = null;

	/**
	 * Seeds all eight keys with empty text, so each field is present before any JSON is applied.
	 */
	public DeviceUser() {
		updateFieldValue(Device.FIELD_DEVICE_ID, "");
		updateFieldValue(FIELD_DEVICE_USER_ID, "");
		updateFieldValue(FIELD_DEVICE_USER_NAME, "");
		updateFieldValue(FIELD_DEVICE_USER_HEAD_PORTRAIT, "");
		updateFieldValue(FIELD_DEVICE_USER_NICK_NAME, "");
		updateFieldValue(FIELD_DEVICE_USER_HEALTH_GOAL, "");
		updateFieldValue(FIELD_DEVICE_USER_HEALTH_TIME, "");
		updateFieldValue(FIELD_DEVICE_USER_HEAD_PORTRAIT_FILE_NAME, "");
	}

	public int updateDeviceUserInfo() {
		int iRet = 0;

		return iRet;
	}

	@Override
	public int jsonToObject(JSONObject jsonObject) {
		int iRet = 0;
		
		if(null == jsonObject)
		{
			iRet = -7;
		}
		else
		{
			try
			{
				updateFieldValue(FIELD_DEVICE_USER_NICK_NAME,
						JsonUtil.parserObject(jsonObject, FIELD_DEVICE_USER_NICK_NAME));
				
				// These console prints call the parser again rather than reusing the stored field.
				System.out.println("testnick----"+JsonUtil.parserObject(jsonObject, FIELD_DEVICE_USER_NICK_NAME));
				updateFieldValue(FIELD_DEVICE_USER_ID,
						JsonUtil.parserObject(jsonObject, FIELD_DEVICE_USER_ID));
				updateFieldValue(FIELD_DEVICE_USER_NAME,
						JsonUtil.parserObject(jsonObject, FIELD_DEVICE_USER_NAME));

				updateFieldValue(FIELD_DEVICE_USER_HEAD_PORTRAIT,
						JsonUtil.parserObject(jsonObject, FIELD_DEVICE_USER_HEAD_PORTRAIT));

				updateFieldValue(FIELD_DEVICE_USER_HEALTH_GOAL,
						JsonUtil.parserObject(jsonObject, FIELD_DEVICE_USER_HEALTH_GOAL));

				updateFieldValue(FIELD_DEVICE_USER_HEALTH_TIME,
						JsonUtil.parserObject(jsonObject, FIELD_DEVICE_USER_HEALTH_TIME));

				
				updateFieldValue(FIELD_DEVICE_USER_HEAD_PORTRAIT_FILE_NAME,
						JsonUtil.parserObject(jsonObject, FIELD_DEVICE_USER_HEAD_PORTRAIT_FILE_NAME));
				System.out.println("mypiclog---"+JsonUtil.parserObject(jsonObject, FIELD_DEVICE_USER_HEAD_PORTRAIT_FILE_NAME));
				System.out.println("mypiclog1---"+JsonUtil.parserObject(jsonObject, FIELD_DEVICE_USER_HEAD_PORTRAIT));
				
			} catch (Exception e) {
				e.printStackTrace();
				iRet = -5;
			}
		}

		return iRet;
	}
	/**
	 * Nickname, health goal and health time are left out. Entries are joined with no separator
	 * beyond what each field's toString adds.
	 */
	@Override
	public String toString() {
		String sRet = "{\n";
		sRet += getField(Device.FIELD_DEVICE_ID).toString();
		sRet += getField(FIELD_DEVICE_USER_ID).toString();
		sRet += getField(FIELD_DEVICE_USER_NAME).toString();
		sRet += getField(FIELD_DEVICE_USER_HEAD_PORTRAIT).toString();
		sRet += getField(FIELD_DEVICE_USER_HEAD_PORTRAIT_FILE_NAME).toString();
		sRet += "}\n";
		return sRet;
	}
}
