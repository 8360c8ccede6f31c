/*
 * Collection of SignStatusData records under the name sleepUserInfo, with one slot per date in the
 * DateArrayList the constructor picks. newHealthData tells the base class which record type to
 * create, and getAdapterList turns the slots into text lines.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.SleepDataArray;
import com.selvinex.date.DateArrayList;
import com.selvinex.date.DateTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignStatusDataArray extends SleepDataArray{
	public SignStatusDataArray(){
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList();
		
	}
	
	public SignStatusDataArray(Date date) {
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList(date);
	}

	public SignStatusDataArray(Date date, int numDays) {
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList(date, numDays);
	}
	
	public SignStatusDataArray(int numDays) {
		super("sleepUserInfo");
		m_dateArrayList = new DateArrayList(numDays);
	}
	
	public SignStatusData getSignStatusDataAt(int index) {//获得healthData里第index个数据
		return (SignStatusData) getObjectAt(index);
	}
	
	@Override
	public HealthData newHealthData() {
		return new SignStatusData();
	}
	
	
	/**
	 * Produces one "date;heartbeat,breath,noBreath" line per date, so the list length equals the
	 * date count. A date with no record gets "-1" for all three values, giving "<date>;-1,-1,-1".
	 */
	public List<String> getAdapterList() {
		int cnt = super.getDateList().size();
		
		List<String> list = new ArrayList<String>();
		
		for (int i = 0; i < cnt; i++) {
			// Slot i is labelled with the i-th date from getDateList, so both lists must be
			// indexed in step.
			SignStatusData signStatusData = (SignStatusData) getByIndex(i);
			if (signStatusData == null) {
				list.add(DateTool.getDate(getDateList().get(i)) + ";" + "-1" + "," + "-1" + "," + "-1");	
			} else {
				list.add(DateTool.getDate(getDateList().get(i)) + ";" + signStatusData.getStringSignStatus());	
			}
			
				}
		
		return list;
	}
}
