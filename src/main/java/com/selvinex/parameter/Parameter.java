/*
 * Binds a method name and an info name to one request object and one reply object.
 * setReturnMessage hands one shared ReturnMessage to all three, so debug text written while
 * parsing is visible through this object.
 */
package com.selvinex.parameter;

public class Parameter extends BaseParameter
{
	protected String m_stringMethodName = null;
	protected String m_stringInfoName = null;
	private ParameterOut m_parameterOut = null;
	private ParameterIn m_parameterIn = null;

	public Parameter()
	{

	}

	public Parameter(String methodName, String infoName, ParameterIn in, ParameterOut out)
	{
		// Both names are copied with new String, so a null name throws a NullPointerException
		// here.
		m_stringInfoName = new String(infoName);
		m_stringMethodName = new String(methodName);
		setParameterIn(in);
		setParameterOut(out);
	}

	public void setMethodName(String methodName)
	{
		this.m_stringMethodName = methodName;
	}

	public String getMethodName()
	{
		return m_stringMethodName;
	}

	public void setInfoName(String infoName)
	{
		this.m_stringInfoName = infoName;
	}

	public String getInfoName()
	{
		return m_stringInfoName;
	}

	public ParameterOut getParameterOut()
	{
		return m_parameterOut;
	}

	public void setParameterOut(ParameterOut parameterOut)
	{
		this.m_parameterOut = parameterOut;
	}

	public ParameterIn getParameterIn()
	{
		return m_parameterIn;
	}

	public void setParameterIn(ParameterIn parameterIn)
	{
		m_parameterIn = parameterIn;
	}

	/**
	 * The request and reply must already be set. One added after this call keeps its own message
	 * and does not share this one.
	 */
	@Override
	public void setReturnMessage(ReturnMessage returnMessage)
	{
		if(null != m_parameterIn)
		{
			m_parameterIn.setReturnMessage(returnMessage);
		}
		if(null != m_parameterOut)
		{
		m_parameterOut.setReturnMessage(returnMessage);
		}
		super.setReturnMessage(returnMessage);
	}
}
