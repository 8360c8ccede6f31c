/*
 * A list of HealthData records parsed from the JSON array named by m_stringFieldName. Each array
 * element gets a fresh record from newHealthData, which subclasses override to choose the record
 * type. The record parses itself and is then appended. Results are 0 on success, -7 without a
 * field name, -5 on a JSON error, or the first negative code a record returns.
 */
package com.selvinex.data;

import com.selvinex.commons.ArrayObject;
import com.selvinex.json.JsonToArray;
import com.selvinex.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthDataArray extends ArrayObject implements JsonToArray
{
	
	private static final String TAG = "HealthDataArray";
	/**
	 * Key of the JSON array to read. It stays null after the no-argument constructor, which makes
	 * jsonToArray return -7.
	 */
	private String m_stringFieldName = null;
	
	public HealthDataArray()
	{
		
	}
	
	public HealthDataArray( String  fieldName)
	{
		m_stringFieldName = fieldName;
	}
	
	/**
	 * Called once per array element; SleepDataArray overrides it to produce SleepData.
	 */
	public HealthData newHealthData()
	{
		return new HealthData();
	}
	
	public String getFieldName()
	{
		return m_stringFieldName;
	}
	
	
	public int jsonToObject( JSONObject jsonObject )
	{
		int ret = -1;
		try {
			Log.d("Web","解析字段 ： " + m_stringFieldName );
			ret = jsonToArray(jsonObject.getJSONArray(m_stringFieldName));
		} catch (Exception e) {
			Log.e("Web","解析字段 ： jsonToObject " + e.toString());
			ret = -5;
		} 
		return ret;		
	}
	
	@Override
	public int jsonToArray(JSONArray jsonArray) {
		int ret = -1;
		if(m_stringFieldName == null || m_stringFieldName.isEmpty() )
		{
			Log.e("Web","HealthDataArraym_stringFieldName null or empty.");
			return -7;
		}
		
		try {		
			for(int i=0; i< jsonArray.length(); i++)
			{				
				HealthData healthData = newHealthData();
				ret = healthData.jsonToObject(jsonArray.getJSONObject(i));
				// Stops at the first record that reports a negative code and returns it. Records
				// added before that point stay in the list.
				if(ret < 0)
				{
					Log.e("Web",TAG + " " + m_stringFieldName + "  解析错误.");
					return ret;
				}
				addElem(healthData);
			}
			// An empty array also returns 0 and adds nothing.
			return 0;
		}catch (JSONException e) {
			Log.e("Web","解析字段 ： jsonToArray " + e.toString());
			e.printStackTrace();
			ret = -5;
		}
		
		return ret;
		
	}


}
