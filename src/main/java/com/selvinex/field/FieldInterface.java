/*
 * Contract for looking up fields or their values by name and updating a value.
 */
package com.selvinex.field;

public interface FieldInterface{
	
	public Field getField(String name);
	
	public String getFieldValue(String name);
	
	public int updateFieldValue(String name, String value);
}
