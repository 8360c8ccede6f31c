/*
 * Collection of SleepHeartbeatStatusData records under the name sleepHeartbeatStatus, with its
 * date range taken from the DateArrayList the constructor picks. newHealthData tells the base
 * class which record type to create for each slot.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.SleepDataArray;
import com.selvinex.date.DateArrayList;

import java.util.Date;

public class SleepHeartbeatStatusDataArray extends SleepDataArray{
	public SleepHeartbeatStatusDataArray(){
		super("sleepHeartbeatStatus");
		m_dateArrayList = new DateArrayList();
		
	}
	
	public SleepHeartbeatStatusDataArray(Date date) {
		super("sleepHeartbeatStatus");
		m_dateArrayList = new DateArrayList(date);
	}

	public SleepHeartbeatStatusDataArray(Date date, int numDays) {
		super("sleepHeartbeatStatus");
		m_dateArrayList = new DateArrayList(date, numDays);
	}
	
	public SleepHeartbeatStatusDataArray(int numDays) {
		super("sleepHeartbeatStatus");
		m_dateArrayList = new DateArrayList(numDays);
	}
	
	/**
	 * Casts the base-class element at index to this record type; an element of any other
	 * HealthData type would throw ClassCastException.
	 */
	public SleepHeartbeatStatusData getSleepHeartbeatStatusDataAt(int index) {//获得healthData里第index个数据
		return (SleepHeartbeatStatusData) getObjectAt(index);
	}
	
	@Override
	public HealthData newHealthData() {
		return new SleepHeartbeatStatusData();
	}

}
