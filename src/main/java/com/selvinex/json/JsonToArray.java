/*
 * Contract for filling an object from a parsed org.json JSONArray, returning an int.
 */
package com.selvinex.json;

import org.json.JSONArray;

public interface JsonToArray {
	int jsonToArray(JSONArray jsonArray);
}
