/*
 * Returns one key's string value from a JSONObject, or an empty string when getString throws.
 */
package com.selvinex.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    public static String parserObject(JSONObject qJsonObject,String qName){
        String myValue = "";
        try {
            myValue = qJsonObject.getString(qName);
        }catch(JSONException ex){
            ex.printStackTrace();
        }
        return myValue;
    }
}
