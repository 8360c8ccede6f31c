/*
 * HealthData subtype that logs through android.util.Log each time it parses, then leaves the
 * parsing itself to HealthData.
 */
package com.selvinex.data;

import android.util.Log;

import org.json.JSONObject;

public class SleepData extends HealthData {
	
	public static final String FIELD_DATE = "date";
	private static final String TAG = "SleepData";
	
	public SleepData()
	{
		
	}
	
	public int jsonToObject( JSONObject jsonObject ){
		Log.d("Web",TAG + " jsonToObject." );
		return super.jsonToObject(jsonObject);
	}

}
