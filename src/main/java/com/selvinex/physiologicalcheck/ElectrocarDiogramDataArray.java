package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.PhysiologicalDataArray;

/**
 * 心电数据解析类<br>
 * 参数 electrocardiogram 心电数据列表 <br>
 *      launchDateTime  日期时间<br>
 *    breathRate 呼吸率<br>
 *    heartRate 心率
 */
public class ElectrocarDiogramDataArray extends PhysiologicalDataArray
{
	
	private static final String TAG = "ElectrocarDiogramArray";
	
	/**
	 * List key "electrocardiogram". The map key below is "ElectrocarDiogramArray", without "Data",
	 * and ElectrocarDiogramDevice uses that same string.
	 */
	public static final String FIELD_ELECTROCAR_DIOGRAM = "electrocardiogram";
	
	/**
	 * 健康数据数组对象 ElectrocarDiogram
	 */
	public static final String HEALTH_DATA_ARRAY_ELECTROCAR_DIOGRAM = "ElectrocarDiogramArray";

	/**
	 * 构造函数
	 */
	public ElectrocarDiogramDataArray()
	{
		super(FIELD_ELECTROCAR_DIOGRAM);
	}

	/**
	 * 获取心电数据对象
	 * 
	 * @param indexElem
	 *            索引对象
	 * @return ElectrocarDiogramData 心电对象
	 */
	public ElectrocarDiogramData getEelectrocarDiogramAt( int indexElem )
	{
		// The cast relies on elements being ElectrocarDiogramData, as built by newHealthData.
		return (ElectrocarDiogramData) getObjectAt( indexElem );
	}

	/**
	 * 创建新的HealthData 对象
	 */
	@Override
	public HealthData newHealthData()
	{
		// Fresh record whose heart and breath rates start empty.
		return new ElectrocarDiogramData();
	}

}
