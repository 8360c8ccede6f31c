/*
 * Connects blood oxygen data to its request calls. The constructor registers an OxygenDataArray
 * under the key OxygenDataArray. The FieldArray overload of getOxygenData fetches that array by
 * the same key and hands it, with the request fields, to GetOxygen. putOxygenData sends the
 * caller's array through PutOxygen. Both return the call's integer result unchanged.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthDataArray;
import com.selvinex.data.HealthDevice;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.physiologicalinterface.GetOxygen;
import com.selvinex.physiologicalinterface.PutOxygen;
import com.selvinex.webinterface.PhysiologicalInterface;

public class OxygenDevice extends HealthDevice 
{
	private static final String TAG = "OxygenDevice";
	
	/**
	 * 血氧设备信息
	 */
	public static final String HEALTH_DEVICE_OXYGEN = "OxygenDevice";
	/**
	 * Must stay equal to the key in the constructor's put and in getOxygenData's lookup; it is the
	 * same string as OxygenDataArray.HEALTH_DATA_ARRAY_OXYGEN.
	 */
	public static final String HEALTH_DATA_ARRAY_OXYGEN = "OxygenDataArray";
	
	/** 
     * 构造函数 
     */
	public OxygenDevice()
	{
		// 设置血氧数据
		getHealthDataArrayHashMap().put( HEALTH_DATA_ARRAY_OXYGEN, new OxygenDataArray() );
	}
	
	/**
	 * 组装血氧数据的查询参数，不发起请求
	 * @param deviceId  设备ID
	 * @param deviceUserId 设备用户ID
	 * @param count 需要获取的数量
	 * @return 始终返回 0
	 */
	public int getOxygenData( Field deviceId, Field deviceUserId, int count )
	{
		FieldArray fieldArray = new FieldArray();
		fieldArray.addElem( deviceId );
		fieldArray.addElem( deviceUserId );
		fieldArray.addElem( new Field( "count", String.valueOf( count ) ) );
		
		return 0;
	}
	
	/**
	 * 从服务器上获取 血氧数据
	 * @param msg         消息输出参数 
	 * @param fieldArray  请求参数列表
	 * @return 成功返回  0；失败返回负数
	 */
	public int getOxygenData( ReturnMessage msg, FieldArray fieldArray )
	{
		PhysiologicalInterface getOxygen = new GetOxygen( fieldArray,
				getHealthDataArrayHashMap().get( HEALTH_DATA_ARRAY_OXYGEN) );
		
		return getOxygen.call( msg );
	}
	
	/**
	 * 设置血氧数据
	 * @param msg         消息输出参数 
	 * @return 成功返回 0；失败返回负数
	 */
	public int putOxygenData( ReturnMessage msg, HealthDataArray healthDataArray )
	{
		PhysiologicalInterface putOxygen = new PutOxygen( healthDataArray );
		return putOxygen.call( msg );
	}
}
