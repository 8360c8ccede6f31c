/*
 * A temperature device that registers one TemperatureDataArray under HEALTH_DATA_ARRAY_TEMPERATURE
 * and wraps the GetTemperature and PutTemperature web calls. Reads hand the registered array to
 * GetTemperature along with the time scope, while writes send whatever array the caller passes.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthDataArray;
import com.selvinex.data.HealthDevice;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.physiologicalinterface.GetTemperature;
import com.selvinex.physiologicalinterface.PutTemperature;
import com.selvinex.webinterface.PhysiologicalInterface;

public class TemperatureDevice extends HealthDevice {

	public static final String HEALTH_DEVICE_TEMPERATURE = "TemperatureDevice" ;//体温设备
	public static final String HEALTH_DATA_ARRAY_TEMPERATURE = "TemperatureDataArray" ;	//体温数据组
	private static final String TAG = "TemperatureDevice";

	
	public TemperatureDevice()
	{
		getHealthDataArrayHashMap().put(HEALTH_DATA_ARRAY_TEMPERATURE, new TemperatureDataArray());
	}

	
	/**
	 * 从网络获取体温数据
	 * @param message	方法调用返回消息
	 * @param scope		Field数组，记录所要获取数据的时间区间的Field数组
	 */
	public int getTemperatureData(ReturnMessage message, FieldArray scope )
	{
		// A fresh interface object is built on each call, and its call result is returned
		// unchanged as this method's status.
		PhysiologicalInterface getTemperature = new GetTemperature(scope, getHealthDataArray(HEALTH_DATA_ARRAY_TEMPERATURE));
			
		return getTemperature.call(message);
		
	}

	/*
	 * 将体温数据存储到后台
	 */
	public int putTemperatureData(ReturnMessage message, HealthDataArray healthDataArray)
	{
		// Sends the caller's array, not the one registered in the constructor.
		PhysiologicalInterface putTemperature = new PutTemperature(healthDataArray);
		
		return putTemperature.call(message);
	}
	
}
