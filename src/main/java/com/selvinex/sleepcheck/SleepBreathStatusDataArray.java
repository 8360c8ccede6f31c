/*
 * Collection of SleepBreathStatusData records under the name sleepBreathStatus, with its date
 * range taken from the DateArrayList the constructor picks. newHealthData tells the base class
 * which record type to create for each slot.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.SleepDataArray;
import com.selvinex.date.DateArrayList;

import java.util.Date;

public class SleepBreathStatusDataArray extends SleepDataArray{
	public SleepBreathStatusDataArray(){
		super("sleepBreathStatus");
		m_dateArrayList = new DateArrayList();
		
	}
	
	public SleepBreathStatusDataArray(Date date) {
		super("sleepBreathStatus");
		m_dateArrayList = new DateArrayList(date);
	}

	public SleepBreathStatusDataArray(Date date, int numDays) {
		super("sleepBreathStatus");
		m_dateArrayList = new DateArrayList(date, numDays);
	}
	
	public SleepBreathStatusDataArray(int numDays) {
		super("sleepBreathStatus");
		m_dateArrayList = new DateArrayList(numDays);
	}
	
	/**
	 * Casts the base-class element at index to this record type; an element of any other
	 * HealthData type would throw ClassCastException.
	 */
	public SleepBreathStatusData getSleepBreathStatusDataAt(int index) {//获得healthData里第index个数据
		return (SleepBreathStatusData) getObjectAt(index);
	}
	
	@Override
	public HealthData newHealthData() {
		return new SleepBreathStatusData();
	}

}
