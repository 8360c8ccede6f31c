/*
 * Binds blood pressure data to its request calls. The constructor registers a
 * BloodPressureDataArray in the inherited map under the key BloodPressureDataArray.
 * getBloodPressureData looks that array up by the same key and hands it, with the request fields,
 * to GetBloodPressure. putBloodPressureData sends the caller's own array through PutBloodPressure
 * and does not use the registered one; both return the call's integer result unchanged.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthDataArray;
import com.selvinex.data.HealthDevice;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.physiologicalinterface.GetBloodPressure;
import com.selvinex.physiologicalinterface.PutBloodPressure;
import com.selvinex.webinterface.PhysiologicalInterface;

public class BloodPressureDevice extends HealthDevice
{
	private static final String TAG = "BloodPressureDevice";
	
	public static final String HEALTH_DEVICE_BLOOD_PRESSURE = "BloodPressureDevice";
	/**
	 * Must match the key used in the constructor and in getBloodPressureData; it is the same
	 * string as BloodPressureDataArray.HEALTH_DATA_ARRAY_BLOOD_PRESSURE.
	 */
	public static final String HEALTH_DATA_ARRAY_BLOOD_PRESSURE = "BloodPressureDataArray";
	
	/** 
     * 构造函数 
     */ 
	public BloodPressureDevice()
	{
		// 设置血压模块
		getHealthDataArrayHashMap().put( HEALTH_DATA_ARRAY_BLOOD_PRESSURE, new BloodPressureDataArray() );
	}
	
	/** 
     * 获取血压数据
     * @param    msg   消息输出参数 
     * @param    fieldArray   请求参数列表
     */ 
	public int getBloodPressureData( ReturnMessage msg, FieldArray fieldArray ) 
	{
		PhysiologicalInterface getBloodPressure = new GetBloodPressure( fieldArray,
				getHealthDataArrayHashMap().get( HEALTH_DATA_ARRAY_BLOOD_PRESSURE) );
		return getBloodPressure.call( msg );
	}
	
	/** 
     * 设置血压数据
     * @param    msg   消息输出参数 
     * @param    healthDataArray   要上传的血压数据
     */ 
	public int putBloodPressureData( ReturnMessage msg, HealthDataArray healthDataArray )
	{
		PhysiologicalInterface putOxygen = new PutBloodPressure( healthDataArray );
		return putOxygen.call( msg );
	}

}
