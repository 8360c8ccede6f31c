package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.PhysiologicalDataArray;

/**
 * 心电信号数据解析类<br>
 * 参数 electricalSignals 心电信号数据列表 <br>
 *      launchDateTime  日期时间<br>
 *    zipPackageEcgByte 心电数据包
 */

public class ElectricalSignalsDataArray extends PhysiologicalDataArray
{
	
	private static final String TAG = "ElectricalSignalsDataArray";
	
	/**
	 * List key "electricalSignals", distinct from the per-record key zipPackageEcgByte.
	 */
	public static final String FIELD_ELECTRICAL_SIGNALS = "electricalSignals";
	
	/**
	 * 健康数据数组对象 ElectricalSignals
	 */
	public static final String HEALTH_DATA_ARRAY_ELECTRICAL_SIGNALS = "ElectricalSignalsDataArray";

	/**
	 * 构造函数
	 */
	public ElectricalSignalsDataArray()
	{
		super(FIELD_ELECTRICAL_SIGNALS);
	}

	/**
	 * 获取心电信号数据对象
	 * 
	 * @param indexElem
	 *            索引对象
	 * @return ElectricalSignalsData 心电信号对象
	 */
	public ElectricalSignalsData getElectricalSignalsData( int indexElem )
	{
		// The cast relies on elements being ElectricalSignalsData, as built by newHealthData.
		return (ElectricalSignalsData) getObjectAt( indexElem );
	}

	/**
	 * 创建新的HealthData 对象
	 */
	@Override
	public HealthData newHealthData()
	{
		// Fresh record with empty launch time and package fields.
		return new ElectricalSignalsData();
	}
	
}
