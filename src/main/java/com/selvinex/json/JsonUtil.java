/*
 * Parses a server reply as a JSON object and turns its errorCode into a status, copying the msg
 * text into the caller's holder on failure. The two isSucess overloads follow different rules. The
 * Value overload treats a positive code as failure and reduces every outcome to 0, -2 or -1. The
 * ReturnMessage overload returns the code itself, treats a negative code as failure and returns -4
 * for text that cannot be parsed. The parserObject helpers read one string member: one turns a
 * missing key into null, the other rethrows.
 */
package com.selvinex.json;

import com.selvinex.field.FieldName;
import com.selvinex.field.Value;
import com.selvinex.log.Log;
import com.selvinex.parameter.ReturnMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {
    private static final String TAG = "JsonUtil";

    public static int isSucess(Value errorMsg, String data) {
        JSONTokener jsonTokener = new JSONTokener(data);

        Log.d(TAG, "data tokener success.");

        int errorNo;
        try {
            JSONObject jsonObject = (JSONObject)jsonTokener.nextValue();

            errorNo = jsonObject.getInt(FieldName.FIELD_ERROR_CODE);
            // For example, errorCode 3 returns -2 with msg stored, while errorCode 0 and errorCode
            // -5 both return 0.
            if ( errorNo > 0 ) {
                errorMsg.setValue(parserObject(jsonObject, FieldName.FIELD_ERROR_MSG));
                Log.e(TAG, "get data failed.");
                errorNo = -2;
            } else {
                errorNo = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorNo = -1;

            errorMsg.setValue("本地 JsonUtilisSucess " + e.toString());
        }

        return errorNo;
    }

    public static int isSucess(ReturnMessage errorMsg, String data) {
        JSONTokener jsonTokener = new JSONTokener(data);

        Log.d(TAG, "data tokener success.");

        int errorNo;
        try {
            JSONObject jsonObject = (JSONObject)jsonTokener.nextValue();

            errorNo = jsonObject.getInt(FieldName.FIELD_ERROR_CODE);
            // Here errorCode 3 comes back as 3 with no message stored, and errorCode -5 comes back
            // as -5 with msg copied into the debug text.
            if ( errorNo < 0 ) {
                errorMsg.setDebug(parserObject(jsonObject, FieldName.FIELD_ERROR_MSG));
                Log.e(TAG, "get data failed.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorNo = -4;

            errorMsg.setDebug("本地 JsonUtilisSucess " + e.toString());
        }

        return errorNo;
    }
    
    public static String parserObjectWithException(JSONObject jsonObject, String name) throws JSONException {
        return jsonObject.getString(name);
    }
    
    /**
     * A missing key is logged and yields null, so callers such as isSucess may store null as the
     * message.
     */
    public static String parserObject(JSONObject jsonObject, String name) {
        String value = null;
    
        try {
            value = jsonObject.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return value;
    }
}
