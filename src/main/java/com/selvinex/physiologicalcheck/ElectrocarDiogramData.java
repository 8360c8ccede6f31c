/*
 * Holds one ECG summary reading: launchDateTime, breathRate and heartRate as fields on HealthData.
 * The constructor seeds only the two rates. jsonToObject requires all three keys, logging and
 * returning -1 on a missing one. toString joins date, breath rate and heart rate with no
 * separator.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthData;
import com.selvinex.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectrocarDiogramData extends HealthData
{
	
	private static final String TAG = "ElectrocarDiogramData";
	
	public static final String FIELD_HEART_RATE = "heartRate"; // 心率
	public static final String FIELD_BREATH_RATE = "breathRate"; // 呼吸率
	public static final String FIELD_ECG_STATUS = "ecgStatus";
	/**
	 * 构造函数，初始化设置各属性为空值
	 */
	public ElectrocarDiogramData()
	{
		updateFieldValue( FIELD_HEART_RATE, "" );
		updateFieldValue( FIELD_BREATH_RATE, "" );
	}
	
	/**
	 * json字符串解析为对象
	 */
	@Override
	public int jsonToObject( JSONObject jsonObject )
	{
		try
		{
			// Fields are set in the order shown, so a failure on a later key leaves the earlier
			// ones already updated.
			updateFieldValue( "launchDateTime", jsonObject.getString( "launchDateTime" ) );
			updateFieldValue( FIELD_BREATH_RATE, jsonObject.getString( FIELD_BREATH_RATE ) );
			updateFieldValue( FIELD_HEART_RATE, jsonObject.getString( FIELD_HEART_RATE ) );
		}
		catch ( JSONException e )
		{
			e.printStackTrace();
			Log.d("Web", TAG+" jsonToObject " +  e.toString() );
			return -1;
		}
		
		return 0;
	}
	
	@Override
	public String toString()
	{
		return new StringBuilder( getField("launchDateTime").toString())
		                 .append(getField(FIELD_BREATH_RATE).toString())
		                 .append(getField(FIELD_HEART_RATE).toString())
				         .toString();
	}
	
}
