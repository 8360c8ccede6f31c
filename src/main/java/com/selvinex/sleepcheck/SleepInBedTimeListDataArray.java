/*
 * Collection of SleepInBedTimeListData records under the name sleepInBedTimeList, with one slot
 * per date in the DateArrayList the constructor picks. getAdapterList turns the slots into display
 * lines.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.SleepDataArray;
import com.selvinex.date.DateArrayList;
import com.selvinex.date.DateTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepInBedTimeListDataArray extends SleepDataArray{
	public SleepInBedTimeListDataArray(){
		super("sleepInBedTimeList");
		m_dateArrayList = new DateArrayList();
		
	}

	public SleepInBedTimeListDataArray(Date date) {
		super("sleepInBedTimeList");
		m_dateArrayList = new DateArrayList(date);
	}

	public SleepInBedTimeListDataArray(Date date, int numDays) {
		super("sleepInBedTimeList");
		m_dateArrayList = new DateArrayList(date, numDays);
	}
	
	public SleepInBedTimeListDataArray(int numDays) {
		super("sleepInBedTimeList");
		m_dateArrayList = new DateArrayList(numDays);
	}
	
	/**
	 * Casts the base-class element at index to this record type; an element of any other
	 * HealthData type would throw ClassCastException.
	 */
	public SleepInBedTimeListData getSleepInBedTimeDataAt(int index) {//获得healthData里第index个数据
		return (SleepInBedTimeListData) getObjectAt(index);
	}
	
	@Override
	public HealthData newHealthData() {
		return new SleepInBedTimeListData();
	}
	
	/**
	 * Adds exactly one "date;list" line per date, so the result length equals the date count. A
	 * record holding "[a,b]" gives "<date>;[a,b]", and an empty slot gives "<date>;-1".
	 */
	public List<String> getAdapterList() {
		int cnt = super.getDateList().size();
		
		List<String> list = new ArrayList<String>();
		
		for (int i = 0; i < cnt; i++) {
			SleepInBedTimeListData sleepInBedTimeData = (SleepInBedTimeListData) getByIndex(i);
			if (sleepInBedTimeData == null) {
				list.add(DateTool.getDate(getDateList().get(i)) + ";" + "-1");	
			} else {
				list.add(DateTool.getDate(getDateList().get(i)) + ";" + sleepInBedTimeData.getSleepInBedTimeList());	
			}
			
				}
		
		return list;
	}
}
