/*
 * Holds one device's map from string keys to HealthDataArray lists, recreated on demand if null.
 * getHealthDataArray returns null for an unknown key.
 */
package com.selvinex.data;

public class HealthDevice {

	
	private HealthDataArrayHashMap m_healthDataArrayHashMap = null;
	
	public HealthDevice()
	{
		m_healthDataArrayHashMap = new HealthDataArrayHashMap();
	}
	
	public HealthDataArrayHashMap getHealthDataArrayHashMap()
	{
		if (m_healthDataArrayHashMap == null)
		{
			m_healthDataArrayHashMap = new HealthDataArrayHashMap();
		}
		
		return m_healthDataArrayHashMap;
	}
	
	public HealthDataArray getHealthDataArray(String key)
	{
		return getHealthDataArrayHashMap().get(key);
	}

	
}
