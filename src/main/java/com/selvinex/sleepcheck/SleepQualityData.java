/*
 * Record holding a date field plus a sleep quality text, read from one JSON object and exposed
 * through getStringSleepAuqlity.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.SleepData;
import com.selvinex.log.Log;

import org.json.JSONObject;

public class SleepQualityData extends SleepData
{
	private String m_stringSleepQuality = null;
	private static final String TAG = "SleepQuality";
	
	public SleepQualityData()
	{
		m_stringSleepQuality = new String();
	}
	
	
	@Override
	public int jsonToObject(JSONObject jsonObject) 
	{
		try
		{
	        updateFieldValue("date", jsonObject.getString("date"));
	        
	        // The quality value is appended to m_stringSleepQuality, not assigned, so repeated
	        // calls on one object concatenate: after "80" and then "75" it holds "8075". If date
	        // is read but quality is missing, date changes while the quality text stays as it was.
	        String stringSleepQuality = "";
	        stringSleepQuality += jsonObject.getString("quality");
	        
	        m_stringSleepQuality = m_stringSleepQuality + stringSleepQuality;
			
		} 
		catch (Exception e)
		{
			Log.d("Web", "SleepQuality jsonToObject " + e.toString());
			return -1;
		}
		return 0;
	}
	
	@Override
	public String objectToJson() 
	{
		String jsonStringTemplate = "[{\"fieldName\":\"quality\"}," 
	     		+ "{\"fieldName\":\"date\"}"
				 + "]";
		
		return jsonStringTemplate;
	}
	
	public String getStringSleepAuqlity()
	{
		return m_stringSleepQuality;
	}

}
