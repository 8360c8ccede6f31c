/*
 * Holds a date's breathing summary as string fields: apnea, no-breath and low-breath counts,
 * snoring time, and average breath. The constructor seeds them empty and jsonToObject fills them
 * from JSON.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.SleepData;
import com.selvinex.json.JsonUtil;

import org.json.JSONObject;

public class SleepBreathStatusData extends SleepData{
	public static final String TAG = "SleepBreathStatusData";
	public static final String FIELD_APNEA_NUM = "apneaNum";
	public static final String FIELD_NP_BREATH_NUM = "noBreathNum";
	public static final String FIELD_LOW_BREATH_NUM = "lowBreathNum";
	public static final String FIELD_SNORING_TIME = "snoringTime";
	public static final String FIELD_AVG_BREATH = "avgBreath";
	
	public SleepBreathStatusData() {
		super();
		updateFieldValue(FIELD_APNEA_NUM, "");
		updateFieldValue(FIELD_NP_BREATH_NUM, "");
		updateFieldValue(FIELD_LOW_BREATH_NUM, "");
		updateFieldValue(FIELD_SNORING_TIME, "");
		updateFieldValue(FIELD_AVG_BREATH, "");
	}

	@Override
	public int jsonToObject(JSONObject jsonObject) {
		try {
			// The date is read through JsonUtil.parserObject, but the other five keys use
			// getString, which throws when a key is absent, so all five must be present for a
			// return of 0.
			updateFieldValue("date", JsonUtil.parserObject(jsonObject, "date"));
			updateFieldValue(FIELD_APNEA_NUM, jsonObject.getString(FIELD_APNEA_NUM));
			updateFieldValue(FIELD_NP_BREATH_NUM, jsonObject.getString(FIELD_NP_BREATH_NUM));
			updateFieldValue(FIELD_LOW_BREATH_NUM, jsonObject.getString(FIELD_LOW_BREATH_NUM));
			updateFieldValue(FIELD_SNORING_TIME, jsonObject.getString(FIELD_SNORING_TIME));
			updateFieldValue(FIELD_AVG_BREATH, jsonObject.getString(FIELD_AVG_BREATH));
			return 0;
		}catch (Exception e) {
			// Any exception returns -1, and fields updated before the failure keep their new
			// values.
			e.printStackTrace();
			return -1;
		}		
	}
	
}
