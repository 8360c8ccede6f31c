/*
 * Summary record of a user's sleep with twelve named fields plus a date. Each key is a public
 * constant, so callers and the objectToJson field list share the same spelling. jsonToObject
 * expects the wrapping object rather than a single record: it takes the first element of the
 * "sleepUserInfo" array and copies each field through JsonUtil.parserObject. objectToJson returns
 * the fixed list of field names.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.SleepData;
import com.selvinex.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SleepUserInfoData extends SleepData
{
	public final static String TAG = "SleepUserInfoData";
	
	public static final String FIELD_IN_BED_STATUS = "inBedStatus";
	public static final String FIELD_QUALITY = "quality";
	public static final String FIELD_ALARM = "alarm";
	public static final String FIELD_GO_SLEEP_TIME = "goSleepTime";
	public static final String FIELD_WAKE_UP_TIME = "wakeUpTime";
	public static final String FIELD_OUT_BED_NUM = "outBedNum";
	public static final String FIELD_NO_BREATH_NUM = "noBreathNum";
	public static final String FIELD_APNEA_TIME = "apneaTime";
	public static final String FIELD_IN_BED_TIME = "inBedTime";
	public static final String FIELD_SLEEP_TIME = "sleepTime";
	public static final String FIELD_HEART_BEAT = "heartBeat";
	public static final String FIELD_BREATH = "breath";
	
	
	/**
	 * Seeds the twelve constant keys with empty strings; date is not seeded here and is set only
	 * by jsonToObject.
	 */
	public SleepUserInfoData()
	{
		updateFieldValue(FIELD_IN_BED_STATUS, "");
		updateFieldValue(FIELD_QUALITY, "");
		updateFieldValue(FIELD_ALARM, "");
		updateFieldValue(FIELD_GO_SLEEP_TIME, "");
		updateFieldValue(FIELD_WAKE_UP_TIME, "");
		updateFieldValue(FIELD_OUT_BED_NUM, "");
		updateFieldValue(FIELD_NO_BREATH_NUM, "");
		updateFieldValue(FIELD_APNEA_TIME, "");
		updateFieldValue(FIELD_IN_BED_TIME, "");
		updateFieldValue(FIELD_SLEEP_TIME, "");
		updateFieldValue(FIELD_HEART_BEAT, "");
		updateFieldValue(FIELD_BREATH, "");
	}
	
	@Override
	public int jsonToObject(JSONObject jsonObject) 
	{
		try
		{
			/* 获得数组  */
			JSONArray jsonArray = jsonObject.getJSONArray("sleepUserInfo");
	        // Only element 0 is read, and any further elements are ignored. An absent or empty
	        // array makes getJSONArray or getJSONObject throw, so the method returns -1 before any
	        // field changes.
	        JSONObject json = jsonArray.getJSONObject(0);
	        // Values come from JsonUtil.parserObject rather than getString, so a missing key is
	        // handled by that helper. This differs from the other sleep records, where the first
	        // missing key throws and ends the parse.
	        updateFieldValue("date", JsonUtil.parserObject(json, "date"));
	        updateFieldValue(FIELD_IN_BED_STATUS, JsonUtil.parserObject(json, FIELD_IN_BED_STATUS));
	        updateFieldValue(FIELD_QUALITY, JsonUtil.parserObject(json, FIELD_QUALITY));
	        updateFieldValue(FIELD_ALARM, JsonUtil.parserObject(json, FIELD_ALARM));
	        updateFieldValue(FIELD_GO_SLEEP_TIME, JsonUtil.parserObject(json, FIELD_GO_SLEEP_TIME));
	        updateFieldValue(FIELD_WAKE_UP_TIME, JsonUtil.parserObject(json, FIELD_WAKE_UP_TIME));
	        updateFieldValue(FIELD_OUT_BED_NUM, JsonUtil.parserObject(json, FIELD_OUT_BED_NUM));
	        updateFieldValue(FIELD_NO_BREATH_NUM, JsonUtil.parserObject(json, FIELD_NO_BREATH_NUM));
	        updateFieldValue(FIELD_APNEA_TIME, JsonUtil.parserObject(json, FIELD_APNEA_TIME));
	        updateFieldValue(FIELD_IN_BED_TIME, JsonUtil.parserObject(json, FIELD_IN_BED_TIME));
	        updateFieldValue(FIELD_SLEEP_TIME, JsonUtil.parserObject(json, FIELD_SLEEP_TIME));
	        updateFieldValue(FIELD_HEART_BEAT, JsonUtil.parserObject(json, FIELD_HEART_BEAT));
	        updateFieldValue(FIELD_BREATH, JsonUtil.parserObject(json, FIELD_BREATH));
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	
	@Override
	public String objectToJson() 
	{
		// Constant array of thirteen {"fieldName": ...} entries: the twelve constant keys in
		// constructor order, followed by date. It carries no field values.
		String jsonStringTemplate = "[{\"fieldName\":\"inBedStatus\"},"
				+ "{\"fieldName\":\"quality\"},"
				+ "{\"fieldName\":\"alarm\"},"
				+ "{\"fieldName\":\"goSleepTime\"},"
				+ "{\"fieldName\":\"wakeUpTime\"},"
				+ "{\"fieldName\":\"outBedNum\"},"
				+ "{\"fieldName\":\"noBreathNum\"},"
				+ "{\"fieldName\":\"apneaTime\"},"
				+ "{\"fieldName\":\"inBedTime\"},"
				+ "{\"fieldName\":\"sleepTime\"},"
				+ "{\"fieldName\":\"heartBeat\"},"
				+ "{\"fieldName\":\"breath\"},"
				+ "{\"fieldName\":\"date\"}"
				+ "]";
		
		return jsonStringTemplate;
	}

}
