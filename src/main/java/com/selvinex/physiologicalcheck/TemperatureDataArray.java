/*
 * A temperature-specific PhysiologicalDataArray: it passes the key "temperature" to the base
 * constructor and supplies TemperatureData as the element type through newHealthData.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.PhysiologicalDataArray;

public class TemperatureDataArray  extends PhysiologicalDataArray{

	public static final String HEALTH_DATA_ARRAY_TEMPERATURE = "TemperatureDataArray" ;
	public static final String FIELD_TEMPERATURE = "temperature";
	private static final String TAG = "TemperatureDataArray";
	public TemperatureDataArray()
	{
		super(FIELD_TEMPERATURE);
	}
	
	@Override
	public HealthData newHealthData()
	{
		return new TemperatureData();
	}

	/**
	 * 获取指定位置的体温数据
	 */
	public TemperatureData getTemperatureDataAt(int index)
	{
		// The cast throws ClassCastException if the element at index is not a TemperatureData.
		return (TemperatureData) getObjectAt(index);
	}
	
}
