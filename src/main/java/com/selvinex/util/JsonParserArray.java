/*
 * Contract for filling an implementer from a JSONArray, returning an int.
 */
package com.selvinex.util;

import org.json.JSONArray;

public interface JsonParserArray {
    public abstract int JsonToArray(JSONArray jsonArray);
}
