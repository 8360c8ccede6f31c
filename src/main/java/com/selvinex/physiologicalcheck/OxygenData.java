/*
 * Holds one blood oxygen reading on HealthData: saturation, heartRate, pulseRate and spo2Status,
 * all seeded empty, plus launchDateTime. jsonToObject treats launchDateTime and saturation as
 * required and the two rates as optional. toString joins date, saturation, heart rate and pulse
 * rate without separators.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthData;

import org.json.JSONException;
import org.json.JSONObject;

/* 定义LMS血氧数据
 * 参数 health
 *    launchDateTime 日期时间  
 *    heartRate 心率 
 *    saturation 血氧饱和度值 
 *    pulseRate 脉率
 */

public class OxygenData extends HealthData
{
	/**
	 * 心率
	 */
	public static final String FIELD_HEART_RATE = "heartRate"; 
	
	/**
	 * 血氧饱和度值
	 */
	public static final String FIELD_SATURATION = "saturation"; 
	
	/**
	 * 血氧/心率状态正常/异常/脱落
	 */
	public static final String FIELD_SPO2_STATUS = "spo2Status"; 
	
	/**
	 * 脉率
	 */
	public static final String FIELD_PULSE_RATE = "pulseRate"; 
	
	/** 
     * 构造函数，初始化设置各属性为空值
     */ 
	public OxygenData()
	{
		updateFieldValue(FIELD_SATURATION, "");
		updateFieldValue(FIELD_HEART_RATE, "");
		updateFieldValue(FIELD_PULSE_RATE, "");
		updateFieldValue(FIELD_SPO2_STATUS, "");
	}
	
	/** 
     * json字符串解析为对象
     */ 
	@Override
	public int jsonToObject( JSONObject jsonObject )
	{
		try
		{
			updateFieldValue( "launchDateTime", jsonObject.getString( "launchDateTime" ) );
			updateFieldValue( FIELD_SATURATION, jsonObject.getString( FIELD_SATURATION ) );
			// optString substitutes an empty string for a missing rate, so a reading with only
			// date and saturation still returns 0; spo2Status is not read here and keeps its
			// current value.
			updateFieldValue( FIELD_HEART_RATE, jsonObject.optString( FIELD_HEART_RATE, "" ) );
			updateFieldValue( FIELD_PULSE_RATE, jsonObject.optString( FIELD_PULSE_RATE, "" ) );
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
		                 .append(getField(FIELD_SATURATION).toString())
		                 .append(getField(FIELD_HEART_RATE).toString())
		                 .append(getField(FIELD_PULSE_RATE).toString())
				         .toString();
	}
}
