/*
 * Holds one temperature reading as named string fields, filled from a flat JSON record by
 * jsonToObject and rendered by toString.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthData;

import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureData extends HealthData {
	
	public static final String FIELD_TEMP1 = "temp1" ;
	public static final String FIELD_TEMP_STATUS = "tempStatus";
	public TemperatureData()
	{
		// Both fields are seeded as empty strings. jsonToObject does not read tempStatus, so it
		// keeps this value.
		updateFieldValue( FIELD_TEMP1, "" );
		updateFieldValue( FIELD_TEMP_STATUS, "" );
	}

	@Override
	public int jsonToObject(JSONObject jsonObject) {
	
		int ret = 0;
		try {
			// launchDateTime is read first; if it is absent, the exception skips temp1 and the
			// method returns -1.
			updateFieldValue( "launchDateTime", jsonObject.getString("launchDateTime"));
			updateFieldValue( FIELD_TEMP1, jsonObject.getString(FIELD_TEMP1));
		} catch (JSONException e) {
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}	
	
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append(getField("launchDateTime").toString());
		builder.append(getField(FIELD_TEMP1).toString());

		return builder.toString();
	}	

}
