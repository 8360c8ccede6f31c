/*
 * Contract for types that render themselves as JSON array text.
 */
package com.selvinex.json;

public interface ArrayToJson {
	
	public String arrayToJson();

}
