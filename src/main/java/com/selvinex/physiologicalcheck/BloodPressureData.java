/*
 * Holds one blood pressure reading as named fields on HealthData: heartRate, shrinkVal,
 * diastolicVal and launchDateTime. The constructor seeds the three readings with empty strings,
 * jsonToObject fills all four from a JSON object, and toString concatenates them.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthData;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodPressureData extends HealthData
{
	private static final String TAG = "BloodPressureData";
	
	// 心率、收缩压、舒张压
	public static final String FIELD_HEART_RATE = "heartRate";
	public static final String FIELD_SHRINK_VAL = "shrinkVal";
	public static final String FIELD_DIASTOLIC_VAL = "diastolicVal";
	
	/** 
     * 构造函数，初始化设置各属性为空值
     */ 
	public BloodPressureData()
	{
		updateFieldValue(FIELD_HEART_RATE, "");
		updateFieldValue(FIELD_SHRINK_VAL, "");
		updateFieldValue(FIELD_DIASTOLIC_VAL, "");
	}

	/** 
     * json字符串解析为对象
     */ 
	@Override
	public int jsonToObject(JSONObject jsonObject)
	{
		try
		{
			// Keys are read in order with getString, which throws when a key is absent; fields set
			// before the missing key keep their new values and the method returns -1.
			updateFieldValue( "launchDateTime", jsonObject.getString("launchDateTime") );
			updateFieldValue( FIELD_DIASTOLIC_VAL, jsonObject.getString(FIELD_DIASTOLIC_VAL) );
			updateFieldValue( FIELD_SHRINK_VAL, jsonObject.getString(FIELD_SHRINK_VAL) );
			updateFieldValue( FIELD_HEART_RATE, jsonObject.getString(FIELD_HEART_RATE) );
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
		// The four field strings are joined with no separator, in date, diastolic, shrink,
		// heart-rate order.
		return new StringBuilder(getField("launchDateTime").toString())
		                 .append(getField(FIELD_DIASTOLIC_VAL).toString())
		                 .append(getField(FIELD_SHRINK_VAL).toString())
		                 .append(getField(FIELD_HEART_RATE).toString())
				         .toString();
	}
}
