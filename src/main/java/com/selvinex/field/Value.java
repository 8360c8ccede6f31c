/*
 * Wraps one string, empty by default, and parses it as a number on each request.
 */
package com.selvinex.field;

public class Value {
	private String m_stringValue = "";

	public Value() {
	}

	public Value(String value) {
		m_stringValue = value;
	}

	public void setValue(String value) {
		m_stringValue = value;
	}

	public String getValueAsString() {
		return m_stringValue;
	}

	/**
	 * For example, "42" gives 42, while the default empty string throws NumberFormatException;
	 * getValueAsFloat behaves the same way.
	 */
	public int getValueAsInt() {
		return Integer.parseInt(m_stringValue);
	}

	public float getValueAsFloat() {
		return Float.parseFloat(m_stringValue);
	}

}
