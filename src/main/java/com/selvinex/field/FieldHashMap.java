/*
 * Keys Field objects by name; update with a string builds a new Field whose name matches its key,
 * then stores it.
 */
package com.selvinex.field;

import com.selvinex.commons.HashMapObject;

public class FieldHashMap extends HashMapObject{
	

	public Field get(String name) {
		return (Field)super.get(name);
	}
	
	
	public int update(String name, String value) {
		return update(name, new Field(name, value));
	}

	public int update(String name, Field field) {
		return put(name, field);
	}
	
}
