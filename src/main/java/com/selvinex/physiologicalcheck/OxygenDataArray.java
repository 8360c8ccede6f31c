package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.PhysiologicalDataArray;

/* 定义LMS血氧数据
 * 参数 oxygen  血氧 列表
 *    launchDateTime 日期时间  
 *    heartRate 心率 
 *    saturation 血氧饱和度值 
 *    pulseRate 脉率
 */

public class OxygenDataArray extends PhysiologicalDataArray
{
	private static final String TAG = "OxygenDataArray";
	
	/**
	 * 健康数据数组对象
	 */
	public static final String HEALTH_DATA_ARRAY_OXYGEN = "OxygenDataArray";
	/**
	 * JSON key of the list, passed to the parent constructor.
	 */
	public static final String FIELD_OXYGEN = "oxygen";
	
	/** 
     * 构造函数 
     */ 
	public OxygenDataArray()
	{
		super(FIELD_OXYGEN);
	}

	/** 
     * 根据 index 获取保存在 参数列表中的 血氧数据信息
     * @param    index 数据索引，从零开始
     * @return   OxygenData对象 
     */ 
	public OxygenData getOxygenDataAt( int index )
	{
		// The cast relies on elements being OxygenData, as built by newHealthData.
		return (OxygenData) getObjectAt( index );
	}

	@Override
	public HealthData newHealthData()
	{
		// Fresh record with all four value fields empty.
		return new OxygenData();
	}

}
