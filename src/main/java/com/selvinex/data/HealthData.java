/*
 * A BaseData record that serializes its fields as one JSON object. objectToJson concatenates each
 * Field's own JSON text between braces, in the map's iteration order. jsonToArray does nothing and
 * returns 0.
 */
package com.selvinex.data;

import com.selvinex.commons.BaseData;
import com.selvinex.field.Field;
import com.selvinex.json.JsonToArray;
import com.selvinex.json.ObjectToJson;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public class HealthData extends BaseData  implements JsonToArray,ObjectToJson
{
	public static final String FIELD_LAUNCH_DATE_TIME = "launchDateTime";
	
	
	public HealthData()
	{
		// Seeds the launchDateTime field through updateFieldValue before any other data arrives.
		updateFieldValue(FIELD_LAUNCH_DATE_TIME, "");
	}
	
	public int jsonToArray( JSONArray jsonArray)
	{
		int ret = 0;
		
		return ret;
	}
	
	@Override
	public String objectToJson() {
		String stringJson = new String("{");
		Field field = null;
		Iterator<?> iterator = getFieldHashMap().getHashMap().entrySet().iterator();
		while(iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry)iterator.next();
			field = (Field)entry.getValue();
			stringJson = new StringBuilder(stringJson).append(field.objectToJson()).toString();
			// The comma goes only between entries, so two fields give {a,b} with no trailing
			// comma.
			if(iterator.hasNext())
			{
				stringJson = new StringBuilder(stringJson).append(",").toString();
			}
		}
		stringJson = new StringBuilder(stringJson).append("}").toString();

		return stringJson;
	}
	
}
