/*
 * Holds the in-bed flag, heartbeat and breath readings as string fields of a SleepData record. The
 * constructor seeds them with empty strings and jsonToObject overwrites them from a JSON object.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.SleepData;

import org.json.JSONObject;

public class CurrentSleepStatusData extends SleepData{
	public static final String TAG = "CurrentSleepStatusData";
	public static final String FIELD_IS_IN_BED = "isInBed";
	public static final String FIELD_HEARTBEAT = "heartbeat";
	public static final String FIELD_BREATH = "breath";
	
	public CurrentSleepStatusData() {
		super();
		updateFieldValue(FIELD_IS_IN_BED, "");
		updateFieldValue(FIELD_HEARTBEAT, "");
		updateFieldValue(FIELD_BREATH, "");
	}

	@Override
	public int jsonToObject(JSONObject jsonObject) {
		// Returns 0 on success. A missing key makes getString throw, which returns -1, and any
		// fields set before the failure keep their new values.
		try {
			updateFieldValue(FIELD_IS_IN_BED, jsonObject.getString(FIELD_IS_IN_BED));
			updateFieldValue(FIELD_HEARTBEAT, jsonObject.getString(FIELD_HEARTBEAT));
			updateFieldValue(FIELD_BREATH, jsonObject.getString(FIELD_BREATH));
			return 0;
		}catch (Exception e) {
			e.printStackTrace();
			return -1;
		}		
	}
	
}
