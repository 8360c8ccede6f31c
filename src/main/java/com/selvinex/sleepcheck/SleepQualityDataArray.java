/*
 * Collection of SleepQualityData records under the "sleepUserInfo" key. Its getAdapterList turns
 * them into one "date;quality" string per entry in the date list.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.SleepDataArray;
import com.selvinex.date.DateArrayList;
import com.selvinex.date.DateTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepQualityDataArray extends SleepDataArray
{
	public SleepQualityDataArray()
	{
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList();
	}
	public SleepQualityDataArray(Date d)
	{
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList(d);
	}
	public SleepQualityDataArray(Date d, int nMod)
	{
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList(d, nMod);
	}
	public SleepQualityDataArray(int nMode)
	{
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList(nMode);
	}
	public SleepQualityData getSleepQualityDataAt(int nIndex)
	{
		return (SleepQualityData)super.getObjectAt(nIndex);
	}
	
	@Override
	public HealthData newHealthData() 
	{
		return new SleepQualityData();
	}

	/**
	 * Produces exactly as many strings as getDateList has dates, pairing each index i with
	 * getByIndex(i). When no record exists at an index, the quality part is "-1", giving
	 * "<formatted date>;-1". Otherwise the string is "<formatted date>;" followed by the record's
	 * accumulated quality text.
	 */
	public List<String> getAdapterList()
	{
	    int cnt = super.getDateList().size();
		List<String> list = new ArrayList<String>();
		for(int i = 0; i < cnt; i++)
		{
			SleepQualityData sfData = (SleepQualityData)getByIndex(i);
			if(sfData == null)
			{
				list.add(DateTool.getDate(getDateList().get(i)) + ";-1");
			}
			else
			{
				list.add(DateTool.getDate(getDateList().get(i)) + ";" + sfData.getStringSleepAuqlity());
			}
		}
		return list;
	}

}
