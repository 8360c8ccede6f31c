package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.PhysiologicalDataArray;

/* 定义LMS血压数据
 * 参数 bloodPressure  血压 列表
 *    launchDateTime 日期时间  
 *    heartRate 心率 
 *    shrinkVal 收缩压 
 *    diastolicVal 舒张压
 */
public class BloodPressureDataArray extends PhysiologicalDataArray
{
	private static final String TAG = "BloodPressureDataArray";
	
	/**
	 * JSON key of the list this array parses. It is handed to the parent constructor.
	 */
	public static final String FIELD_BLOOD_PRESSURE = "bloodPressure";
	/**
	 * 血压数据
	 */
	public static final String HEALTH_DATA_ARRAY_BLOOD_PRESSURE = "BloodPressureDataArray";
	
	/** 
     * 构造函数 
     */ 
	public BloodPressureDataArray()
	{
		super(FIELD_BLOOD_PRESSURE);
	}
	
	/** 
     * 根据 index 获取保存在 参数列表中的 血压数据信息
     * @param    index 数据索引，从零开始
     * @return   BloodPressureData对象 
     */ 
	public BloodPressureData getBloodPressureDataAt( int index )
	{
		// The cast relies on every element being a BloodPressureData, as produced by
		// newHealthData.
		return (BloodPressureData) getObjectAt( index );
	}

	/** 
     * 创建新的血压数据对象
     * @return   BloodPressureData对象 
     */ 
	@Override
	public HealthData newHealthData()
	{
		// Each call returns a new record whose three value fields start as empty strings.
		return new BloodPressureData();
	}
}
