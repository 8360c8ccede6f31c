/*
 * Parses one day's average heartbeat, average breath and no-breath count into a single
 * comma-joined string, and stores the date as a field next to it. objectToJson reports the field
 * names this record expects as a JSON array string.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.SleepData;
import com.selvinex.log.Log;

import org.json.JSONObject;

public class SignStatusData extends SleepData{
	private static final String TAG = "SignStatusData";
	private String m_stringSignStatus = null;
	
	public SignStatusData() {
		super();
		m_stringSignStatus = new String();	
	}

	@Override
	public int jsonToObject(JSONObject jsonObject) {
			
		Log.d("Web", "SignStatusData jsonToObject " + jsonObject.toString());

		try {
			updateFieldValue("date", jsonObject.getString("date"));
			
			// Builds "avgHeartBeat,avgBreath,noBreathNum"; for example, values 62, 15 and 3 give
			// "62,15,3". The stored string is replaced only after all three keys are read, so a
			// failure keeps the previous value even though the date may already be updated.
			String str = "";		
			jsonObject.getString("date");
			str += jsonObject.getString("avgHeartBeat");
			str += ",";
			str += jsonObject.getString("avgBreath");
			str += ",";
			str += jsonObject.getString("noBreathNum");
			
			m_stringSignStatus = str;
			Log.d("Web", "SignStatusData jsonToObject str = " + str);
			
			return 0;
		}catch (Exception e) {
			Log.d("Web", "SignStatusData jsonToObject " + e.toString());
			return -1;
		}		
	}
	
	@Override
	public String objectToJson() {
		String str = "[";
		
		str += "{\"fieldName\":\"" + "noBreathNum" + "\"},";
		str += "{\"fieldName\":\"" + "avgBreath" + "\"},";
		str += "{\"fieldName\":\"" + "avgHeartBeat" + "\"},";
		str += "{\"fieldName\":\"" + "date" + "\"}";
			
		str += "]";	
		
		return str;		
	}

	public String getStringSignStatus() {
		return m_stringSignStatus;
	}

}
