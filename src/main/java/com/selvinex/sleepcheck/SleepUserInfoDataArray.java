/*
 * Collection of SleepUserInfoData records under the "sleepUserInfo" key. Its constructors build
 * m_dateArrayList from a date, a mode number, both or neither.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.SleepDataArray;
import com.selvinex.date.DateArrayList;

import java.util.Date;

public class SleepUserInfoDataArray extends SleepDataArray
{
	public SleepUserInfoDataArray()
	{
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList();
	}
	public SleepUserInfoDataArray(Date d)
	{
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList(d);
	}
	public SleepUserInfoDataArray(Date d, int nMod)
	{
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList(d, nMod);
	}
	public SleepUserInfoDataArray(int nMode)
	{
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList(nMode);
	}
	public SleepUserInfoData getSleepUserInfoDataAt(int nIndex)
	{
		return (SleepUserInfoData)super.getObjectAt(nIndex);
	}
	
	@Override
	public HealthData newHealthData() 
	{
		return new SleepUserInfoData();
	}
	
	/**
	 * Builds a throwaway SleepUserInfoData only to reuse its constant field list. The result is
	 * the same thirteen-entry array whatever records this collection holds.
	 */
	@Override
	public String objectToJson() 
	{
		return new SleepUserInfoData().objectToJson();
	}

}
