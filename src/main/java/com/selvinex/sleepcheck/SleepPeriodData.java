/*
 * Holds one sleep-period record of fifteen string fields, filled from a single JSON object by
 * jsonToObject and described by objectToJson. The constructor seeds each key with an empty string.
 * jsonToObject then overwrites the keys in order from the same-named JSON keys, returning 0 on
 * success and -1 on any caught failure. objectToJson emits no values; it returns a fixed array
 * naming the fields.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.SleepData;
import com.selvinex.log.Log;

import org.json.JSONObject;

public class SleepPeriodData extends SleepData
{
	private static final String TAG = "SleepPeriodData";
	
	/**
	 * Gives each of the fifteen keys that jsonToObject reads an empty-string value through
	 * updateFieldValue before any parsing happens.
	 */
	public SleepPeriodData()
	{
		updateFieldValue("dreamTime", "");
		updateFieldValue("lowSleepTime", "");
		updateFieldValue("deepSleepTime", "");
		updateFieldValue("dreamPercent", "");
		updateFieldValue("lowSleepPercent", "");
		updateFieldValue("deepSleepPercent", "");
		updateFieldValue("avgHeartBeat", "");
		updateFieldValue("apneaTime", "");
		updateFieldValue("noBreathNum", "");
		updateFieldValue("lowBreathNum", "");
		updateFieldValue("avgBreath", "");
		updateFieldValue("date", "");
		updateFieldValue("snoringTime", "");
		updateFieldValue("goSleepTime", "");
		updateFieldValue("wakeUpTime", "");
	}
	
	@Override
	public int jsonToObject(JSONObject jsonObject) 
	{
		// Runs outside the try block, so a null jsonObject throws a NullPointerException to the
		// caller instead of returning -1.
		Log.d("Web", "SleepPeriodData jsonToObject " + jsonObject.toString());
		// Keys are read one after another. A missing key makes getString throw part way, so the
		// earlier keys keep their new values and the later ones keep what they held before. For
		// example, a missing apneaTime leaves date through avgHeartBeat updated.
		try
		{
	        updateFieldValue("date", jsonObject.getString("date"));
	        updateFieldValue("dreamTime", jsonObject.getString("dreamTime"));
	        updateFieldValue("lowSleepTime", jsonObject.getString("lowSleepTime"));
	        updateFieldValue("deepSleepTime", jsonObject.getString("deepSleepTime"));
	        updateFieldValue("dreamPercent", jsonObject.getString("dreamPercent"));
	        updateFieldValue("lowSleepPercent", jsonObject.getString("lowSleepPercent"));
	        updateFieldValue("deepSleepPercent", jsonObject.getString("deepSleepPercent"));
	        updateFieldValue("avgHeartBeat", jsonObject.getString("avgHeartBeat"));
	        updateFieldValue("apneaTime", jsonObject.getString("apneaTime"));
	        updateFieldValue("noBreathNum", jsonObject.getString("noBreathNum"));
	        updateFieldValue("lowBreathNum", jsonObject.getString("lowBreathNum"));
	        updateFieldValue("avgBreath", jsonObject.getString("avgBreath"));
	        updateFieldValue("snoringTime", jsonObject.getString("snoringTime"));
	        updateFieldValue("goSleepTime", jsonObject.getString("goSleepTime"));
	        updateFieldValue("wakeUpTime", jsonObject.getString("wakeUpTime"));
		} 
		catch (Exception e)
		{
			Log.d("Web", "SleepPeriodData jsonToObject " + e.toString());
			return -1;
		}
		return 0;
	}
	
	@Override
	public String objectToJson() 
	{
		// Returns the same constant text on every call: a JSON array of fifteen {"fieldName": ...}
		// entries naming the fields. Here date sits twelfth, whereas jsonToObject reads it first.
		String jsonStringTemplate = "[{\"fieldName\":\"dreamTime\"}," 
	     		+ "{\"fieldName\":\"lowSleepTime\"},"
		 		+ "{\"fieldName\":\"deepSleepTime\"},"
		 		+ "{\"fieldName\":\"dreamPercent\"},"
		 		+ "{\"fieldName\":\"lowSleepPercent\"},"
		 		+ "{\"fieldName\":\"deepSleepPercent\"},"
		 		+ "{\"fieldName\":\"avgHeartBeat\"},"
		 		+ "{\"fieldName\":\"apneaTime\"},"
		 		+ "{\"fieldName\":\"noBreathNum\"},"
		 		+ "{\"fieldName\":\"lowBreathNum\"},"
		 		+ "{\"fieldName\":\"avgBreath\"},"
		 		+ "{\"fieldName\":\"date\"},"
		 		+ "{\"fieldName\":\"snoringTime\"},"
			    + "{\"fieldName\":\"goSleepTime\"},"
		 		+ "{\"fieldName\":\"wakeUpTime\"}"
				+ "]";
		
		return jsonStringTemplate;
	}
	

}
