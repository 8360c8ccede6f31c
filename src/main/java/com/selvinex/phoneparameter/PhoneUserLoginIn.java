/*
 * Fills the caller-supplied User in place from the login reply, without the base success check. It
 * returns 0 on success, 3 when the user rejects the data, and 1 on a JSON error.
 */
package com.selvinex.phoneparameter;

import com.selvinex.parameter.ParameterIn;
import com.selvinex.user.User;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PhoneUserLoginIn extends ParameterIn
{
	private static final String TAG = "PhoneUserLoginIn";
	
	private User m_user = null;
	
	public PhoneUserLoginIn(User  user)
	{
		m_user = user;
	}
	

	@Override
	public int jsonStringToObject(String stringJson)
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(stringJson);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			// Any non-zero result from the user object is collapsed into 3, and its own value is
			// not kept.
			int errorCode =  m_user.jsonToObject(jsonObject);
			if(0 == errorCode)
			{
				return 0;
			}
			else
			{
				getReturnMessage().setDebug("PhoneUserLoginIn 解析错误.");
				return 3;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			getReturnMessage().setDebug("PhoneUserLoginIn 解析错误。" + e.toString());
			return 1;
		}
	}
}
