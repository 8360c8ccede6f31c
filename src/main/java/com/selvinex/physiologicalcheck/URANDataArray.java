/*
 * A URAN-specific PhysiologicalDataArray that passes "URAN" to the base constructor and creates
 * URANData elements through newHealthData.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.PhysiologicalDataArray;

public class URANDataArray extends PhysiologicalDataArray{

	public static final String HEALTH_DATA_ARRAY_URAN = "URANDataArray" ;
	private static final String TAG = "URANDataArray";
	public static final String FIELD_URAN = "URAN";
	public URANDataArray() {
		super(FIELD_URAN);
	}
	
	@Override
	public HealthData newHealthData()
	{
		return new URANData();
	}

	/**
	 * 获取指定位置的尿检数据
	 */
	public URANData getURANDataAt(int index)
	{
		// Throws ClassCastException if the element at index is not a URANData.
		return (URANData) getObjectAt(index);
	}

}
