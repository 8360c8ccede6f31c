/*
 * A URAN device that registers one URANDataArray under HEALTH_DATA_ARRAY_URAN and wraps the
 * GetURAN and PutURAN web calls, returning their status codes unchanged.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthDataArray;
import com.selvinex.data.HealthDevice;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.physiologicalinterface.GetURAN;
import com.selvinex.physiologicalinterface.PutURAN;
import com.selvinex.webinterface.PhysiologicalInterface;

public class URANDevice extends HealthDevice {
	
	public static final String HEALTH_DEVICE_URAN = "URANDevice" ;//尿检设备
	public static final String HEALTH_DATA_ARRAY_URAN = "URANDataArray" ;	//尿检数据组	
	
	private static final String TAG = "URANDevice";

	/*
	 * URAN设备类构造函数
	 */
	public URANDevice()
	{
		// The key must match HEALTH_DATA_ARRAY_URAN, because getURANData looks the array up by
		// that key.
		getHealthDataArrayHashMap().put(HEALTH_DATA_ARRAY_URAN, new URANDataArray() );
	}
	
	/**
	 * 从网络获取尿检数据
	 * @param message	方法调用返回消息
	 * @param scope		Field数组，记录所要获取数据的时间区间的Field数组
	 */
	public int getURANData(ReturnMessage message, FieldArray scope )
	{
		// Fetches the registered array straight from the map; a new GetURAN is created on every
		// call.
		PhysiologicalInterface getURAN = new GetURAN(scope, getHealthDataArrayHashMap().get(HEALTH_DATA_ARRAY_URAN));
			
		return getURAN.call(message);
		
	}
	
	/**
	 * 将尿检数据存储到后台
	 * @param message		方法调用返回消息
	 * @param healthDataArray	要写到后台的数据组
	 */
	public int putURANData(ReturnMessage message, HealthDataArray healthDataArray)
	{
		// Sends the caller's array rather than the one registered in the constructor.
		PhysiologicalInterface putOxygen = new PutURAN(healthDataArray);
		
		return putOxygen.call(message);
	}


}
