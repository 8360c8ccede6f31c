/*
 * Holds the single ReturnMessage reference that request and reply objects write debug text into.
 */
package com.selvinex.parameter;

public class BaseParameter
{
	/**
	 * Stays null until a message is set. Subclasses that call setDebug need it set first.
	 */
	private ReturnMessage m_returnMessage = null;

	public BaseParameter()
	{

	}

	public ReturnMessage getReturnMessage()
	{
		return m_returnMessage;
	}

	public void setReturnMessage(ReturnMessage returnMessage)
	{
		m_returnMessage = returnMessage;
	}

}
