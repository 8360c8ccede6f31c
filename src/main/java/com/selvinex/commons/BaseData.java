/*
 * Base for records whose data lives in a FieldHashMap of named Field objects. getFieldValue reads
 * a field's string form through getField, and updateFieldValue delegates writes to the map. The
 * JSON and emptiness methods are defaults for subclasses to override.
 */
package com.selvinex.commons;

import com.selvinex.field.Field;
import com.selvinex.field.FieldHashMap;
import com.selvinex.field.FieldInterface;
import com.selvinex.json.JsonToObject;
import com.selvinex.json.ObjectToJson;

import org.json.JSONObject;

public class BaseData  implements FieldInterface,JsonToObject,ObjectToJson
{
	private FieldHashMap m_fieldHashMap = null;
	
	
	public BaseData()
	{
		m_fieldHashMap = new FieldHashMap();
	}
	
	/**
	 * Recreates the map if it is null, so subclasses can use it from their own constructors.
	 */
	protected FieldHashMap getFieldHashMap()
	{
		if(m_fieldHashMap == null )
		{
			m_fieldHashMap = new FieldHashMap();
		}
		return m_fieldHashMap;
	}
	
	@Override
	public Field getField(String fieldName) {
		Field field = null;
		field = getFieldHashMap().get(fieldName);
		return field;
	}

	@Override
	public String getFieldValue(String fieldName) {
		Field field = getField(fieldName);
		if(field == null )
		{
			return null;
		}
		// Null only when no field has that name; otherwise the string comes from the field's
		// Value.
		return field.getValue().getValueAsString();
	}

	@Override
	public int updateFieldValue(String fieldName, String fieldValue) {
		return getFieldHashMap().update(fieldName, fieldValue);
	}
	@Override
	public int jsonToObject(JSONObject jsonObject) {
		return 0;
	}
	
	@Override
	public String objectToJson() {
		return null;
	}
	
	public boolean isEmpty()
	{
		return true;
	}
	
}
