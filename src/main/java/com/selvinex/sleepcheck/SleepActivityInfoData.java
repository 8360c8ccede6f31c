/*
 * Parses one night's sleep activity summary from JSON into named string fields, and flattens the
 * in-bed status list into m_listInBedStatus. The named fields are go-to-sleep and wake-up times,
 * out-of-bed count, and apnea, dream, low and deep sleep times and percentages. The constructor
 * seeds every summary field with an empty string and creates the list, and each jsonToObject call
 * replaces them. Callers reach the list through getInBedStatusList, which recreates it if it was
 * set to null.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.SleepData;
import com.selvinex.json.JsonUtil;
import com.selvinex.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SleepActivityInfoData extends SleepData {
	public static final String TAG = "SleepActivityInfoData";
	public static final String FIELD_GO_SLEEP_TIME = "goSleepTime";
	public static final String FIELD_WAKE_UP_TIME = "wakeUpTime";
	public static final String FIELD_OUT_BED_NUM = "outBedNum";
	public static final String FIELD_APNEA_TIME = "apneaTime";
	public static final String FIELD_DREAM_TIME = "dreamTime";
	public static final String FIELD_LOW_SLEEP_TIME = "lowSleepTime";
	public static final String FIELD_DEEP_SLEEP_TIME = "deepSleepTime";
	public static final String FIELD_SLEEP_TIME = "sleepTime";
	public static final String FIELD_DREAM_PERCENT = "dreamPercent";
	public static final String FIELD_LOW_SLEEP_PERCENT = "lowSleepPercent";
	public static final String FIELD_DEEP_SLEEP_PERCENT = "deepSleepPercent";
	
	/**
	 * Key names used inside the in-bed status payload; every array entry must carry all three of
	 * startTime, endTime and sleepStatus.
	 */
	private static final String FIELD_IN_BED_SZTATUS_LIST = "inBedStatusList";
	private static final String FIELD_STRT_TIME = "startTime";
	private static final String FIELD_END_TIME = "endTime";
	private static final String FIELD_SLEEP_STATUS = "sleepStatus";
	
	/**
	 * Holds one "startTime,endTime,sleepStatus" string per entry. It is public and can be set to
	 * null, which getInBedStatusList tolerates by creating a fresh list.
	 */
	public List<String> m_listInBedStatus = null;
	
	public SleepActivityInfoData() {
		super();
		updateFieldValue(FIELD_GO_SLEEP_TIME, "");
		updateFieldValue(FIELD_WAKE_UP_TIME, "");
		updateFieldValue(FIELD_OUT_BED_NUM, "");
		updateFieldValue(FIELD_APNEA_TIME, "");
		updateFieldValue(FIELD_DREAM_TIME, "");
		updateFieldValue(FIELD_LOW_SLEEP_TIME, "");
		updateFieldValue(FIELD_DEEP_SLEEP_TIME, "");
		updateFieldValue(FIELD_SLEEP_TIME, "");
		updateFieldValue(FIELD_DREAM_PERCENT, "");
		updateFieldValue(FIELD_LOW_SLEEP_PERCENT, "");
		updateFieldValue(FIELD_DEEP_SLEEP_PERCENT, "");
		
		m_listInBedStatus = new ArrayList<String>();
	}
	
	public List<String> getInBedStatusList() {
		if (m_listInBedStatus == null)
			m_listInBedStatus = new ArrayList<String>();
		return m_listInBedStatus;
	}

	@Override
	public int jsonToObject(JSONObject jsonObject) {
		Log.d("Web", "SleepActivityInfoData jsonToObject " + jsonObject.toString());
				
		try {
			// Every key goes through JsonUtil.parserObject. Any exception thrown anywhere in this
			// block ends the parse with -1, and fields updated before it keep their new values.
			updateFieldValue("date", JsonUtil.parserObject(jsonObject, "date"));
			updateFieldValue(FIELD_GO_SLEEP_TIME, JsonUtil.parserObject(jsonObject, FIELD_GO_SLEEP_TIME));
			updateFieldValue(FIELD_WAKE_UP_TIME, JsonUtil.parserObject(jsonObject, FIELD_WAKE_UP_TIME));
			updateFieldValue(FIELD_OUT_BED_NUM, JsonUtil.parserObject(jsonObject, FIELD_OUT_BED_NUM));
			
			updateFieldValue(FIELD_APNEA_TIME, JsonUtil.parserObject(jsonObject, FIELD_APNEA_TIME));
			updateFieldValue(FIELD_DREAM_TIME, JsonUtil.parserObject(jsonObject, FIELD_DREAM_TIME));
			updateFieldValue(FIELD_LOW_SLEEP_TIME, JsonUtil.parserObject(jsonObject, FIELD_LOW_SLEEP_TIME));
			updateFieldValue(FIELD_DEEP_SLEEP_TIME, JsonUtil.parserObject(jsonObject, FIELD_DEEP_SLEEP_TIME));
			updateFieldValue(FIELD_SLEEP_TIME, JsonUtil.parserObject(jsonObject, FIELD_SLEEP_TIME));
			
			updateFieldValue(FIELD_DREAM_PERCENT, JsonUtil.parserObject(jsonObject, FIELD_DREAM_PERCENT));
			updateFieldValue(FIELD_LOW_SLEEP_PERCENT, JsonUtil.parserObject(jsonObject, FIELD_LOW_SLEEP_PERCENT));
			updateFieldValue(FIELD_DEEP_SLEEP_PERCENT, JsonUtil.parserObject(jsonObject, FIELD_DEEP_SLEEP_PERCENT));
			Log.d("Web", "SleepActivityInfoDatajsonToObject");
			// the list arrives as an escaped string; strip backslashes and wrap it so it parses as an array
			String inBedStatusList = JsonUtil.parserObject(jsonObject, FIELD_IN_BED_SZTATUS_LIST).replace("\\", "");
			
			// Makes the cleaned text the value of a one-key object, so the tokenizer can read it
			// and getJSONArray can fetch it; for example, [{...}] becomes
			// {"inBedStatusList":[{...}]}. A value that is not array text makes the cast or the
			// lookup throw.
			String jsonStr = "{" + "\"" + FIELD_IN_BED_SZTATUS_LIST + "\"" + ":" + inBedStatusList + "}";
			
			JSONTokener jsonTokener = new JSONTokener(jsonStr);  
			JSONArray json = ((JSONObject) jsonTokener.nextValue()).getJSONArray(FIELD_IN_BED_SZTATUS_LIST);  
			
			// The list is cleared only after the array has parsed, so a malformed payload keeps
			// the previous entries. An entry missing a key midway leaves the list partly filled.
			getInBedStatusList().clear();
						
			for (int i = 0; i < json.length(); i++) {
				String str1 = "";
								
				JSONObject jo = json.getJSONObject(i);
				
				// For example, {"startTime":"23:10","endTime":"23:40","sleepStatus":"2"} becomes
				// "23:10,23:40,2".
				str1 += jo.getString(FIELD_STRT_TIME);
				str1 += ",";
				str1 += jo.getString(FIELD_END_TIME);
				str1 += ",";
				str1 += jo.getString(FIELD_SLEEP_STATUS);		
				
				getInBedStatusList().add(str1);
				
			}
			
			return 0;
		}catch (Exception e) {
			Log.d("Web", "SleepActivityInfoData jsonTOObject " + e.toString());
			e.printStackTrace();
			return -1;
		}		
	}
	
}
