/*
 * Carries a debug string and a message string between the parameter objects that share it.
 */
package com.selvinex.parameter;

public class ReturnMessage
{
	private String m_stringDebug = null;
	private String m_stringMessage = null;

	public ReturnMessage()
	{
		// Both fields start as empty strings, so the getters return non-null until a setter stores
		// null.
		m_stringDebug = new String();
		m_stringMessage = new String();
	}

	public void setDebug(String error)
	{
		m_stringDebug = error;
	}

	public String getDebug()
	{
		return m_stringDebug;
	}

	public void setMessage(String msg)
	{
		m_stringMessage = msg;
	}

	public String getMessage()
	{
		return m_stringMessage;
	}
}
