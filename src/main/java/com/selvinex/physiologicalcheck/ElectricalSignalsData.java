/*
 * Holds one ECG signal record: launchDateTime and the zipPackageEcgByte payload, both seeded
 * empty. jsonToObject requires both keys and returns -1 if either is missing. toString joins the
 * two field strings with no separator.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthData;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectricalSignalsData extends HealthData
{
	public static final String TAG = "ElectricalSignalsData";
	
	public static final String FIELD_ELECTRICAL_SIGNALS = "zipPackageEcgByte";
	/** 
     * 构造函数，初始化各属性为空值 
     */ 
	public ElectricalSignalsData()
	{
		updateFieldValue("launchDateTime", "");
		updateFieldValue(ElectricalSignalsData.FIELD_ELECTRICAL_SIGNALS, "");
	}

	/** 
     * json字符串解析为对象
     */ 
	@Override
	public int jsonToObject(JSONObject jsonObject)
	{
		try
		{
			// launchDateTime is set before the payload is read, so a missing payload key leaves
			// the new date in place.
			updateFieldValue( "launchDateTime", jsonObject.getString("launchDateTime") );
			updateFieldValue( ElectricalSignalsData.FIELD_ELECTRICAL_SIGNALS, jsonObject.getString(ElectricalSignalsData.FIELD_ELECTRICAL_SIGNALS));
		}
		catch ( JSONException e )
		{
			e.printStackTrace();
			return - 1;
		}
		
		return 0;
	}
	
	@Override
	public String toString()
	{
		return new StringBuilder(getField("launchDateTime").toString())
		                 .append(getField(FIELD_ELECTRICAL_SIGNALS).toString())
				         .toString();
	}

}
