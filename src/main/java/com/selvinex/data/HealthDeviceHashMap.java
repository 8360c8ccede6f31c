/*
 * Typed view over HashMapObject whose get casts stored values to HealthDevice.
 */
package com.selvinex.data;

import com.selvinex.commons.HashMapObject;

public class HealthDeviceHashMap extends HashMapObject{
	
	
	public HealthDevice get(String key)
	{
		return (HealthDevice) super.get(key);
	}
	
	
	
}
