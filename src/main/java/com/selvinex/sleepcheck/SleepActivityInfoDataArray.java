/*
 * Collection of SleepActivityInfoData records under the name sleepActivityInfo, with its date
 * range taken from the DateArrayList the constructor picks. newHealthData tells the base class
 * which record type to create for each slot.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.SleepDataArray;
import com.selvinex.date.DateArrayList;

import java.util.Date;

public class SleepActivityInfoDataArray extends SleepDataArray{
	public SleepActivityInfoDataArray(){
		super("sleepActivityInfo");
		m_dateArrayList = new DateArrayList();
		
	}
	
	public SleepActivityInfoDataArray(Date date) {
		super("sleepActivityInfo");
		m_dateArrayList = new DateArrayList(date);
	}

	public SleepActivityInfoDataArray(Date date, int numDays) {
		super("sleepActivityInfo");
		m_dateArrayList = new DateArrayList(date, numDays);
	}
	
	public SleepActivityInfoDataArray(int numDays) {
		super("sleepActivityInfo");
		m_dateArrayList = new DateArrayList(numDays);
	}
	
	/**
	 * Casts the base-class element at index to this record type; an element of any other
	 * HealthData type would throw ClassCastException.
	 */
	public SleepActivityInfoData getSleepActivityInfoDataAt(int index) {//获得healthData里第index个数据
		return (SleepActivityInfoData) getObjectAt(index);
	}
	
	@Override
	public HealthData newHealthData() {
		return new SleepActivityInfoData();
	}

}
