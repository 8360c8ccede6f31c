/*
 * Collection of SleepPeriodData records under the "sleepUserInfo" key, the same key the quality
 * and user-info arrays use. Each constructor passes that key up and then builds m_dateArrayList
 * from the date, mode number, both or neither it was given.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.SleepDataArray;
import com.selvinex.date.DateArrayList;

import java.util.Date;

public class SleepPeriodDataArray extends SleepDataArray
{
	public SleepPeriodDataArray()
	{
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList();
	}
	public SleepPeriodDataArray(Date d)
	{
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList(d);
	}
	public SleepPeriodDataArray(Date d, int nMod)
	{
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList(d, nMod);
	}
	public SleepPeriodDataArray(int nMode)
	{
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList(nMode);
	}
	
	/**
	 * The cast throws ClassCastException if the stored element is not a SleepPeriodData.
	 */
	public SleepPeriodData getSleepPeriodDataAt(int nIndex)
	{
		return (SleepPeriodData)super.getObjectAt(nIndex);
	}
	
	@Override
	public HealthData newHealthData() 
	{
		return new SleepPeriodData();
	}
	

}
