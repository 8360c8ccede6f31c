/*
 * Contract for converting implementers to and from JSON and serializing ArrayObject parameters.
 */
package com.selvinex.util;

import org.json.JSONObject;

public interface JsonParserObject {
    public abstract String objectToJson();
    public abstract int jsonToObject(JSONObject qJsonObject);
    public abstract String paramToJson(ArrayObject qArray);
}
