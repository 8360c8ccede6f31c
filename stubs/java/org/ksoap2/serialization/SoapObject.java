/*
 * Stand-in for the ksoap2-android library: a named SOAP element in a namespace with ordered,
 * named properties. Values are Strings (leaf text) or nested SoapObjects.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks getPropertyCount and getProperty(String), which ksoap2's SoapObject offers.
 */
public class SoapObject {
	final String m_stringNamespace;
	final String m_stringName;
	final List<String> m_listNames = new ArrayList<String>();
	final List<Object> m_listValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		m_stringNamespace = namespace;
		m_stringName = name;
	}

	public SoapObject addProperty(String name, Object value) {
		m_listNames.add(name);
		m_listValues.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return m_listValues.get(index);
	}

	// e.g. getXResponse{return={"errorCode":0}; }
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(m_stringName).append('{');
		for (int i = 0; i < m_listValues.size(); i++) {
			sb.append(m_listNames.get(i)).append('=').append(m_listValues.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
