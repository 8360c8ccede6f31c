/*
 * Reads the healthFlag array of a JSON object into a map from check-time strings to status
 * strings, then answers per-day queries against that map. getColorWithDays turns a day's status
 * into one of three colour strings through getTypeWithDay and doGetTypeWithDay. isContainDate
 * tests whether any stored key begins with a given prefix, and removeAll empties the map in place.
 */
package com.selvinex.calendar;

import com.selvinex.commons.BaseData;
import com.selvinex.commons.HashMapObject;
import com.selvinex.json.JsonToArray;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthFlagCalendar extends BaseData implements JsonToArray{
	
	private static final String FIELD_HEALTH_CHECK_TIME = "healthCheckTime";
	private static final String FIELD_HEALTH_FLAG = "healthFlag";
	private static final String FIELD_HEALTH_STATUS = "healthCheckStatus";
	
	/**
	 * Indexed by the parsed status: statuses 0, 1 and 2 pick entries 0, 1 and 2, and any other
	 * status gets no colour.
	 */
	private String[] m_color = null;
	
	/**
	 * Keyed by check-time string with the status string as value. A later array element with the
	 * same time overwrites an earlier one.
	 */
	public HashMapObject m_dayHashMap = null;
	
	public HealthFlagCalendar()
	{
		m_dayHashMap = new HashMapObject();
		m_color = new String[3];
		m_color[0] = new String("#FFFFFF");
		m_color[1] = new String("#00FF00");
		m_color[2] = new String("#FF0000");
	}
	
	/**
	 * Returns -1 when the healthFlag array is missing or parsing throws; the exception is printed,
	 * not rethrown.
	 */
	public int jsonToObject(JSONObject jsonObject)
	{
		int ret = -1;
		try {
			JSONArray jsonArray = jsonObject.getJSONArray(FIELD_HEALTH_FLAG);
			ret = jsonToArray(jsonArray);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	public int jsonToArray(JSONArray jsonArray) {
		int ret = -1;		
		JSONObject jsonObject = null;
		
		try {
			// Entries stored before a JSONException stay in the map, and the method still returns
			// -1.
			for(int i = 0; i < jsonArray.length(); i++)
			{
				jsonObject = jsonArray.getJSONObject(i);
				String key = jsonObject.getString(FIELD_HEALTH_CHECK_TIME);
				String value = jsonObject.getString(FIELD_HEALTH_STATUS);
				
				System.out.println("mykkk---:" + key + ":" + value);
				m_dayHashMap.put(key, value);
			}
			ret = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		
		return ret;
	}
	
	public String getColorWithDays(String date)
	{
		String color = null;
		int type = -1;
		
		if(date != null)
		{
			type = getTypeWithDay(date);
			// Status "2" gives m_color[2]. Status "5", or a date not in the map (type -1), leaves
			// color null.
			if(type >= 0 && type <= 2)
			{
				color = m_color[type];
			}
		}
		
		return color;
	}
	
	public int getTypeWithDay(String date)
	{
		String type = doGetTypeWithDay(date);
		
		if(type == null)
		{
			return -1;
		}
		
		// A non-numeric status makes parseInt throw NumberFormatException, which reaches
		// getColorWithDays callers.
		return Integer.parseInt(type);
	}
	
	public String doGetTypeWithDay(String date)
	{
		String type = null;
		
		if(date != null)
		{
			// An unknown date yields null here, which getTypeWithDay turns into -1.
			type = (String) m_dayHashMap.get(date);
		}
		 
		
		return type;
	}
	 
	public int getSize()
	{
		return m_dayHashMap.getElmCount();
	}
	
	public void removeAll()
	{
		try {
			int size = 0;
			if(m_dayHashMap != null)
			{
				size = m_dayHashMap.getElmCount();			
				if(size != 0)
				{
					// Removing through the key-set iterator empties the backing map itself.
					Iterator it = m_dayHashMap.getHashMap().keySet().iterator(); 
					while(it.hasNext()) { 
						it.next(); 
						it.remove(); 
					} 
				}
			}
		}catch(Exception ex)
		{
			
		}
	}
	
	
	public boolean isContainDate(String requestdate) {
		int size = 0;
		String key = null;
		
		boolean returnDate = false;
		
		try {
			
			if(m_dayHashMap != null)
			{
				size = m_dayHashMap.getElmCount();			
				if(size != 0)
				{
					Iterator it = m_dayHashMap.getHashMap().keySet().iterator(); 
					while(it.hasNext()) { 
						key = it.next().toString(); 
						// Prefix match: a request "ab" finds a stored key "abc". A null request
						// throws inside startsWith, is swallowed by the catch, and gives false.
						if (key.startsWith(requestdate) ) {
							returnDate = true;
							break;
						}
					} 
				}
			}
		}catch(Exception ex)
		{
			
		}
		return returnDate;
	}
	
}
