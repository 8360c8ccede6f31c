/*
 * A HealthDataArray that serializes its records plus a device user id into one JSON object for
 * submission. The array name comes from the field name given to the constructor. Each element
 * contributes its own HealthData JSON, and the user id Field's JSON follows the array.
 */
package com.selvinex.data;

import com.selvinex.field.Field;

public class PhysiologicalDataArray extends HealthDataArray
{
	private static final String TAG = "PhysiologicalDataArray";
	/**
	 * Must be set through setDeviceUserId before objectToJson, which returns null while it is
	 * null.
	 */
	Field m_fieldDeviceUserId = null;
	
	
	public PhysiologicalDataArray(String fieldArrayName)
	{
		super(fieldArrayName);
	}
	
	public void setDeviceUserId(Field field)
	{
		m_fieldDeviceUserId = field;
	}
	
	public String getFieldArrayName()
	{
		return getFieldName();
	}
	
	
	public String toString() {
		String lstr = "[\n";
		int cnt = getElemCount();
		
		for (int i = 0; i < cnt; i++)
		{
			lstr = lstr + getObjectAt(i).toString();
		}
		lstr = lstr + "]\n";
		return lstr;

	}
	// 将与字段相关的信息添加到JsonObject提交
	@Override
	public String objectToJson() {
		String returnString = null;
		if(m_fieldDeviceUserId == null )
			return returnString;
		
		returnString = new String();
		HealthData healthData = null;
		
		int cnt = getElemCount();
		
		// An empty list yields null rather than an empty JSON array.
		if(cnt == 0)
			return null;
		
		// With name n, records A and B and user-id text U, the result is {"n":[A,B],U}, with U
		// appended as is.
		returnString = new StringBuilder(returnString).append("{\"").toString();
		
		returnString = new StringBuilder(returnString).append(getFieldArrayName()).toString();
		
		returnString = new StringBuilder(returnString).append("\":[").toString();
		
		for(int i=0; i < cnt; i++ )
		{
			healthData = (HealthData) getObjectAt(i);
			if(healthData != null)
			{
				returnString = new StringBuilder(returnString).append(healthData.objectToJson()).toString();
				// A comma follows every element except the one at the last index.
				if(i <cnt - 1)
					returnString = new StringBuilder(returnString).append(",").toString();
			}
		}
		returnString = new StringBuilder(returnString).append("],").toString();
		
		returnString = new StringBuilder(returnString).append(m_fieldDeviceUserId.objectToJson()).toString();
		returnString = new StringBuilder(returnString).append("}").toString();

		return returnString;
	}
	
}
