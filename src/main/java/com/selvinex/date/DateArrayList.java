/*
 * Builds a list of consecutive "yyyy-MM-dd" day strings, newest first, and lets callers replace a
 * day's entry with a value by matching its date text. Each constructor picks a start date
 * (yesterday by default) and a day count. init then fills the list and records a "date;0,0,count"
 * descriptor. Dates are formatted in the device's default time zone.
 */
package com.selvinex.date;

import com.selvinex.log.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateArrayList
{
	private static final String TAG = "DateArrayList";
	
	/**
	 * Holds the day strings until setByDate overwrites an entry with its value; an overwritten
	 * slot no longer matches any date.
	 */
	private List<String> m_alistDate = null;
	private String 		 m_stringDate = null;

	public DateArrayList()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		
		m_alistDate = new ArrayList<String>();
		
		init(calendar.getTime(), -6);
	}
	
	public DateArrayList(int iDays)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		
		m_alistDate = new ArrayList<String>();
		
		init(calendar.getTime(), iDays);
		
		m_alistDate = new ArrayList<String>();
		
		init(calendar.getTime(), iDays);
	}
	
	public DateArrayList(Date date)
	{	
		m_alistDate = new ArrayList<String>();
		
		init(date, -6);
	}

	public DateArrayList(Date date, int iDays)
	{	
		m_alistDate = new ArrayList<String>();
		
		init(date, iDays);
	}
	
	/**
	 * Starting from yesterday with iDays = -6, the list gets seven entries running back six days.
	 * With iDays = 2, the calendar first moves two days ahead, so the three entries run from that
	 * day back to date.
	 */
	private void init(Date date, int iDays)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		
		m_stringDate = new String();
		m_stringDate = df.format(date) + ";" + "0,0," + iDays;
		
		Log.d("Web", "DateArrayList init " + m_stringDate);
		
		if(0 < iDays)
		{
			calendar.add(Calendar.DAY_OF_YEAR, iDays);
		}
		
		// Math.abs makes the count |iDays| + 1 for either sign, so zero yields only date itself.
		for(int i = 0; i < Math.abs(iDays)+1; i++)
		{
			m_alistDate.add(df.format(calendar.getTime()));
			calendar.add(Calendar.DAY_OF_YEAR, -1);
		}
		
		Log.d("Web", "DateArrayList init " + m_alistDate.toString());
	}
	
	public String toString()
	{
		String sRet = new String();
		
		for(int i = 0; i < m_alistDate.size(); i++)
		{
			sRet += m_alistDate.get(i);
			sRet += ";";
		}
		
		return sRet;
	}
	
	private int findIndexByDate(String date)
	{
		int iRet = -1;
		int iCount = m_alistDate.size();
		
		for(int i = 0; i < iCount; i++)
		{
			if(date.equals(m_alistDate.get(i)))
			{
				iRet = i;
				break;
			}
		}
		
		return iRet;
	}
	
	/**
	 * Returns 0 after replacing the first entry equal to date, or -1 when none matches, leaving
	 * the list unchanged.
	 */
	public int setByDate(String date, String value)
	{
		int iRet = 0;
		Log.d("Web", " date " + date);
		int iIndex = findIndexByDate(date);
		
		if(iIndex < 0)
		{
			Log.d("Web", "DateArrayList setByDate " + iIndex + " out of range.");
			iRet = -1;
		}
		else
		{
			m_alistDate.set(iIndex, value);
		}
		
		return iRet;
	}
	
	/**
	 * Returns the list itself, so changes made through it show up in this object.
	 */
	public List<String> getList()
	{
		return m_alistDate;
	}
	
	public String getStringDate()
	{
		Log.d("Web", "DateArrayList getStringDate " + m_stringDate);
		return m_stringDate;
	}
	
	public String getString(int iIndex)
	{
		String sRet = null;
		
		if(0 <= iIndex && m_alistDate.size() > iIndex)
		{
			sRet = m_alistDate.get(iIndex);
		}
		
		return sRet;
	}
	
}
