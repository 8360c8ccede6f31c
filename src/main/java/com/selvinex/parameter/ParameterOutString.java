/*
 * Uses a ready-made string as the request body.
 */
package com.selvinex.parameter;

public class ParameterOutString extends ParameterOut
{
	private String m_string = null;

	public ParameterOutString(String s)
	{
		m_string = s;
	}

	@Override
	public String objectToJson()
	{
		// A null or empty string gives null.
		if (null == m_string || m_string.isEmpty())
		{
			return null;
		}
		return m_string;
	}

}
