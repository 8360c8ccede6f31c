/*
 * Builds request JSON from an ArrayObject.
 */
package com.selvinex.parameter;

import com.selvinex.commons.ArrayObject;
import com.selvinex.json.ObjectToJson;

public class ParameterOut extends BaseParameter implements ObjectToJson
{
	protected ArrayObject m_arrayObject = null;

	public ParameterOut()
	{

	}

	public ParameterOut(ArrayObject arrayObject)
	{
		m_arrayObject = arrayObject;
	}

	public ArrayObject getArrayObject()
	{
		return m_arrayObject;
	}

	public void setArrayObject(ArrayObject arrayObject)
	{
		m_arrayObject = arrayObject;
	}

	@Override
	public String objectToJson()
	{
		// A missing or empty array gives null, not an empty JSON string.
		if (null == m_arrayObject || m_arrayObject.isEmpty())
		{
			return null;
		}
		return m_arrayObject.objectToJson();
	}
}
