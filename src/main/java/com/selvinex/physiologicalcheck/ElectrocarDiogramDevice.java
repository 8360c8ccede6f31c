/*
 * Connects an ECG device to four request calls over two data sets. The constructor registers an
 * ElectrocarDiogramDataArray and an ElectricalSignalsDataArray in the inherited map. Each get
 * method looks up its array by the matching key and passes it, with the request fields, to
 * GetElectrocarDiogram or GetElectrocarSignals. Each put method wraps the caller's array in
 * PutElectrocarDiogram or PutElectricarSignals and returns the call's code; the registered arrays
 * are not used for puts.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthDataArray;
import com.selvinex.data.HealthDevice;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.physiologicalinterface.GetElectrocarDiogram;
import com.selvinex.physiologicalinterface.GetElectrocarSignals;
import com.selvinex.physiologicalinterface.PutElectricarSignals;
import com.selvinex.physiologicalinterface.PutElectrocarDiogram;
import com.selvinex.webinterface.PhysiologicalInterface;

/**心电设备
 * 管理心电数据列表和心电信号数据列表
 */
public class ElectrocarDiogramDevice extends HealthDevice
{
	
	private static final String TAG = "ElectrocarDiogramDevice";
	
	public static final String HEALTH_DEVICE_ELECTROCAR_DIOGRAM = "ElectrocarDiogramDevice";
	/**
	 * These two keys must equal the strings that the constructor and the get methods use. They
	 * match the HEALTH_DATA_ARRAY constants of the two array classes: ElectrocarDiogramArray and
	 * ElectricalSignalsDataArray.
	 */
	public static final String HEALTH_DATA_ARRAY_ELECTROCAR_DIOGRAM = "ElectrocarDiogramArray";
	public static final String HEALTH_DATA_ARRAY_ELECTRICAL_SIGNALS = "ElectricalSignalsDataArray";
	 
	/**
	 * 构造函数
	 */
	public ElectrocarDiogramDevice()
	{
		// 心电设备 对象
		getHealthDataArrayHashMap().put(HEALTH_DATA_ARRAY_ELECTROCAR_DIOGRAM, new ElectrocarDiogramDataArray() );
		getHealthDataArrayHashMap().put(HEALTH_DATA_ARRAY_ELECTRICAL_SIGNALS, new ElectricalSignalsDataArray() );
	}
	
	/**
	 * 获取心电数据
	 * @param msg         消息输出参数 
	 * @param fieldArray  请求参数列表
	 * @return 成功返回 0；失败返回负数
	 */
	public int getElectrocarDiogram( ReturnMessage msg, FieldArray fieldArray )
	{
		PhysiologicalInterface getElectrocarDiogram = new GetElectrocarDiogram( fieldArray,
				getHealthDataArrayHashMap().get( HEALTH_DATA_ARRAY_ELECTROCAR_DIOGRAM ) );
			
		return getElectrocarDiogram.call( msg );
	}
	
	public int putElectrocarDiogram( ReturnMessage msg, HealthDataArray healthDataArray )
	{
		PhysiologicalInterface putElectrocarDiogram = new PutElectrocarDiogram( healthDataArray );
		return putElectrocarDiogram.call( msg );
	}
	/**
	 * 获取心电Json和包数据
	 * @param msg         消息输出参数 
	 * @param fieldArray  请求参数列表
	 * @return 成功返回 0；失败返回负数
	 */
	public int getElectricalSignals( ReturnMessage msg, FieldArray fieldArray )
	{
		// Signals use the second key, so this call receives the signal array and never the summary
		// array.
		PhysiologicalInterface getElectricalSignals = new GetElectrocarSignals( fieldArray,
				getHealthDataArrayHashMap().get( HEALTH_DATA_ARRAY_ELECTRICAL_SIGNALS ) );
			
		return getElectricalSignals.call( msg );
	}
	
	public int putElectrocarSignals( ReturnMessage msg, HealthDataArray healthDataArray )
	{
		PhysiologicalInterface putElectricarSignals = new PutElectricarSignals( healthDataArray );
		return putElectricarSignals.call( msg );
	}

}
