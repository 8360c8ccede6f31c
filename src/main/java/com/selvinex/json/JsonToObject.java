/*
 * Contract for filling an object from a parsed org.json JSONObject, returning an int.
 */
package com.selvinex.json;

import org.json.JSONObject;

public interface JsonToObject {
	int jsonToObject(JSONObject jsonObject);
}
