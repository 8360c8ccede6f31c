/*
 * Health check that registers one SleepCheckDevice under its name constant in a lazily created
 * device map, and returns devices from that map by name.
 */
package com.selvinex.sleepcheck;

import com.selvinex.commons.HashMapObject;
import com.selvinex.data.HealthCheck;
import com.selvinex.data.HealthDevice;
import com.selvinex.data.HealthDeviceHashMap;

public class SleepCheck extends HealthCheck{
	public static final String HEALTH_DEVICE_SLEEP_CHECK = SleepCheckDevice.HEALTH_DEVICE_SLEEP_CHECK;
	/**
	 * Declared as HashMapObject, but the getter assigns it a HealthDeviceHashMap, and the getter's
	 * cast depends on that type.
	 */
	HashMapObject m_healthDeviceHashMap = null;
	
	public SleepCheck() {
		super();
		getHealthDeviceHahsMap().put(HEALTH_DEVICE_SLEEP_CHECK, new SleepCheckDevice());
	}
	
	public HealthDeviceHashMap getHealthDeviceHahsMap(){
		if (m_healthDeviceHashMap == null)
			m_healthDeviceHashMap = new HealthDeviceHashMap();
		return (HealthDeviceHashMap)m_healthDeviceHashMap;		
	}
	
	public HealthDevice getHealthDevice(String deviceName){
		return getHealthDeviceHahsMap().get(deviceName);
	}
}
