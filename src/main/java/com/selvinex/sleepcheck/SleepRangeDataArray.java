/*
 * Collection of SleepRangeData records under the "sleepRange" key. Each constructor passes that
 * key up and builds m_dateArrayList from the supplied date, mode number, both or neither.
 * getSleepRangeDataAt casts the stored element and throws ClassCastException if it is not a
 * SleepRangeData.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.SleepDataArray;
import com.selvinex.date.DateArrayList;

import java.util.Date;

public class SleepRangeDataArray extends SleepDataArray
{
	public SleepRangeDataArray()
	{
		super("sleepRange");
		m_dateArrayList = new DateArrayList();
	}
	public SleepRangeDataArray(Date date)
	{
		super("sleepRange");
		m_dateArrayList = new DateArrayList(date);
	}
	public SleepRangeDataArray(int modeType)
	{
		super("sleepRange");
		m_dateArrayList = new DateArrayList(modeType);
	}
	public SleepRangeDataArray(Date date, int modeType)
	{
		super("sleepRange");
		m_dateArrayList = new DateArrayList(date, modeType);
	}
	
	public SleepRangeData getSleepRangeDataAt(int index)
	{
		return (SleepRangeData)super.getObjectAt(index);
	}
	
	@Override
	public HealthData newHealthData() 
	{
		return new SleepRangeData();
	}


}
