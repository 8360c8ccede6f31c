/*
 * Contract for types that render themselves as JSON text; Field implements it.
 */
package com.selvinex.json;

public interface ObjectToJson {
	
	public String objectToJson();

}
