/*
 * Typed view over HashMapObject whose get casts stored values to HealthDataArray.
 */
package com.selvinex.data;

import com.selvinex.commons.HashMapObject;

public class HealthDataArrayHashMap extends HashMapObject{
	
	
	public HealthDataArray get(String key)
	{
		return (HealthDataArray) super.get(key);
	}
	
}
