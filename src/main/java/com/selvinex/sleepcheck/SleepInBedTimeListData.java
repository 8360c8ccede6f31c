/*
 * Parses a date's in-bed time list from JSON and stores it as one formatted string, which callers
 * read back through getSleepInBedTimeList.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.SleepData;
import com.selvinex.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SleepInBedTimeListData extends SleepData{
	private static final String TAG = "SleepInBedTimeData";
	public static final String FIELD_IN_BED_TIME_LIST = "inBedTimeList";
	String m_stringInBedTimeList = null;
	
	public SleepInBedTimeListData() {
		super();
		m_stringInBedTimeList = new String();	
	}

	@Override
	public int jsonToObject(JSONObject jsonObject) {
		try {
			updateFieldValue("date", jsonObject.getString("date"));
	
			String inBedTimeList = jsonObject.getString(FIELD_IN_BED_TIME_LIST);
	
			// Embeds the raw value in a one-key object so JSONTokener can read it. The value must
			// be array text, otherwise the cast or getJSONArray fails.
			String jsonStr = "{" + "\"" + FIELD_IN_BED_TIME_LIST + "\"" + ":" + inBedTimeList + "}";
			
			JSONTokener jsonTokener = new JSONTokener(jsonStr);  
			JSONArray json = ((JSONObject) jsonTokener.nextValue()).getJSONArray(FIELD_IN_BED_TIME_LIST);  
			
			// Elements are consumed two at a time, and an odd count drops the last element. For
			// example, 5 elements give 2 pairs, and fewer than 2 leave the string empty. The
			// elements a,b,c,d give "[a,b],,[c,d]".
			int arrayLen = json.length() / 2;
			
			m_stringInBedTimeList = "";

			// consecutive array elements are joined in pairs as "[a,b]", separated by ",,"
			for (int i = 0; i < arrayLen; i++) {
				m_stringInBedTimeList += "[";
				
				m_stringInBedTimeList += json.getString(i * 2);
				m_stringInBedTimeList += ",";
				m_stringInBedTimeList += json.getString(i * 2 + 1);
				
				m_stringInBedTimeList += "]";	
				
				if (i < (arrayLen - 1))
					m_stringInBedTimeList += ",,";
				
			}
			
			return 0;

		}catch (JSONException e) {
			// Only JSONException is caught, and it returns -1. A failure inside the loop leaves
			// the partly built string in place, since the string was already reset.
			Log.d("Web", "SleepInBedTimeData jsonToObject " + e.toString());
			return -1;
		}		
	}
	
	public String getSleepInBedTimeList() {
		return m_stringInBedTimeList;
	}
}
