/*
 * A HealthDataArray whose records are SleepData, found by their date field. getByIndex treats its
 * argument as a position in m_dateArrayList. It reads the date there, finds the first record with
 * that date, and returns that record. getStringDate and getDateList read straight from the same
 * date list.
 */
package com.selvinex.data;

import android.util.Log;

import com.selvinex.date.DateArrayList;

import java.util.List;

public class SleepDataArray extends HealthDataArray {
	
	private static final String TAG = "SleepDataArray";
	protected DateArrayList m_dateArrayList = null;

	public SleepDataArray( String fieldName )
	{
		super(fieldName);
	}

	@Override
	public HealthData newHealthData()
	{
		return new SleepData();
	}

	public SleepData getSleepDataByIndex( int index ) {
		return (SleepData) getObjectAt(index);
	}

	/**
	 * Linear scan for the first record whose date field equals sleepDate, returning -1 if none
	 * does; sleepDate must be non-null.
	 */
	public int getIndexByDate(String sleepDate) {
		for (int i = 0; i < getElemCount(); i++) {
			if (sleepDate.equals(getSleepDataByIndex(i).getFieldValue(SleepData.FIELD_DATE))) {
				return i;
			}
		}
		return -1;
	}
	
	// index is an index into the date list
	public Object getByIndex(int index)
	{
		String sleepDate = null;
		Object object = null;
		sleepDate = m_dateArrayList.getString(index);
		
		if( sleepDate == null )
		{
			Log.d("Web",TAG + " getByIndex " + index + " date == null");
			return null;
		}
		Log.d("Web",TAG + " getByIndex " + index + " " + sleepDate );
		// A date with no matching record gives index -1, which getObjectAt turns into null.
		object = getObjectAt(getIndexByDate(sleepDate));
		
		return object;
		
	}
	
	public  String getStringDate()
	{
		return m_dateArrayList.getStringDate();
	}
	
	public List<String> getDateList()
	{
		return m_dateArrayList.getList();
	}
	
	
}
