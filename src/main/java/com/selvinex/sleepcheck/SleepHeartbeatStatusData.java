/*
 * Holds a date's minimum, maximum and average heartbeat as string fields. The constructor seeds
 * them empty and jsonToObject fills them from JSON.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.SleepData;

import org.json.JSONObject;

public class SleepHeartbeatStatusData extends SleepData {
	public static final String TAG = "SleepHeartbeatStatusData";
	public static final String FIELD_MIN_HEARTBEAT = "minHeartBeat";
	public static final String FIELD_MAX_HEARTBEAT = "maxHeartBeat";
	public static final String FIELD_AVG_HEARTBEAT = "avgHeartBeat";
	
	public SleepHeartbeatStatusData() {
		super();
		updateFieldValue(FIELD_MIN_HEARTBEAT, "");
		updateFieldValue(FIELD_MAX_HEARTBEAT, "");
		updateFieldValue(FIELD_AVG_HEARTBEAT, "");
	}

	@Override
	public int jsonToObject(JSONObject jsonObject) {
		// All four keys, including the date, are read with getString. A missing key throws and
		// returns -1, and fields written before it keep their new values.
		try {
			updateFieldValue("date", jsonObject.getString("date"));
			updateFieldValue(FIELD_MIN_HEARTBEAT, jsonObject.getString(FIELD_MIN_HEARTBEAT));
			updateFieldValue(FIELD_MAX_HEARTBEAT, jsonObject.getString(FIELD_MAX_HEARTBEAT));
			updateFieldValue(FIELD_AVG_HEARTBEAT, jsonObject.getString(FIELD_AVG_HEARTBEAT));
			return 0;
		}catch (Exception e) {
			e.printStackTrace();
			return -1;
		}		
	}
	
}
