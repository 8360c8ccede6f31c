/*
 * Contract for filling an object from raw JSON text, returning an int status.
 */
package com.selvinex.json;

public interface JsonStringToObject {
	int jsonStringToObject(String data);
}
