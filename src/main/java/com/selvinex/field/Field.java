/*
 * Holds a named string value and renders it as a JSON member, escaping both the name and the
 * value. The name is stored directly, while the value lives in a Value object. setValue(String)
 * changes that object in place, so if a Value is passed to setValue(Value) and later changed
 * elsewhere, this field changes too. isEmpty, toString and objectToJson all read the text through
 * that Value.
 */
package com.selvinex.field;

import android.util.Log;

import com.selvinex.json.ObjectToJson;

public class Field implements ObjectToJson{
	private static final String TAG = "Field";
	// 字段名称
	private String m_stringName = "";
	// 字段值
	private Value m_value = new Value();

	public Field() {
	}
	
	public Field(String name, String value) {
		setName(name);
		setValue(value);
	}
	
	public Field(String name, Value value) {
		setName(name);
		setValue(value);
	}

	public void setName(String name) {
		m_stringName = name;
	}
	
	public String getName() {
		return m_stringName;
	}
	
	public void setValue(Value value) {
		m_value = value;
	}
	
	public void setValue(String value) {
		m_value.setValue(value);
	}
	
	public Value getValue() {
		return m_value;
	}
	
	/**
	 * Logs both parts on every call. It reports empty when the name or the value text is null or
	 * has length zero, so a value of a single space counts as non-empty.
	 */
	public boolean isEmpty() {
        Log.e("Get", "Field" + (m_stringName == null) + ", " +
                m_stringName + ", " + (m_value.getValueAsString() == null) + ", " +
                m_value.getValueAsString());
	      return         m_stringName == null
	            || m_stringName.isEmpty()
	            || m_value.getValueAsString() == null
	            || m_value.getValueAsString().isEmpty();
	  }


	@Override
	public String toString() {
		// Produces the same text as objectToJson plus a trailing comma; for example, name a and
		// value 1 give "a" : "1",.
		String strJson = new String();
		strJson += "\"";
		strJson += escape(this.getName());
		strJson += "\" : \"";
		strJson += escape(this.getValue().getValueAsString());
		strJson += "\",";
		
		return strJson;
	}
	
	@Override
	public String objectToJson() {
		String strJson = new String();
		strJson += "\"";
		strJson += escape(this.getName());
		strJson += "\" : \"";
		strJson += escape(this.getValue().getValueAsString());
		strJson += "\"";
		
		return strJson;
	}

	/**
	 * Escapes a quote, a backslash and control characters, so the text stays one JSON string;
	 * null stays null.
	 */
	public static String escape(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				builder.append('\\').append(c);
			} else if (c < 0x20) {
				builder.append(String.format("\\u%04x", (int) c));
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

}
