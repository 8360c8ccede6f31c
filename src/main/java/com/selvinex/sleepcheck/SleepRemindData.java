/*
 * Reminder record with four string fields: regId, date, title and content. The constructor seeds
 * each with an empty string, and jsonToObject overwrites them from the same-named JSON keys.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.SleepData;

import org.json.JSONObject;

public class SleepRemindData extends SleepData
{
	public final static String TAG = "SleepRemindData";
	public static final String FIELD_REG_ID = "regId";
	public static final String FIELD_DATE = "date";
	public static final String FIELD_TITLE = "title";
	public static final String FIELD_CONTENT = "content";
	
	public SleepRemindData()
	{
		updateFieldValue(FIELD_REG_ID, "");
		updateFieldValue(FIELD_DATE, "");
		updateFieldValue(FIELD_TITLE, "");
		updateFieldValue(FIELD_CONTENT, "");
	}
	
	@Override
	public int jsonToObject(JSONObject jsonObject)
	{
		
		// All four keys are required. The first missing one makes getString throw, leaving earlier
		// fields updated and later ones unchanged, and the method prints the stack trace and
		// returns -1.
		try
		{
			updateFieldValue(FIELD_REG_ID, jsonObject.getString(FIELD_REG_ID));
			updateFieldValue(FIELD_DATE, jsonObject.getString(FIELD_DATE));
			updateFieldValue(FIELD_TITLE, jsonObject.getString(FIELD_TITLE));
			updateFieldValue(FIELD_CONTENT, jsonObject.getString(FIELD_CONTENT));
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
}
