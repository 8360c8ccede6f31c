/*
 * Parses a reply into a new HomeArray and, only if that succeeds, installs it in the user's family
 * circle. It returns 0, 3 or 1 like the other reply parsers in this package.
 */
package com.selvinex.phoneparameter;

import com.selvinex.parameter.ParameterIn;
import com.selvinex.user.HomeArray;
import com.selvinex.user.User;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetDeviceUserInfoIn extends ParameterIn
{
	private static final String TAG = "GetDeviceUserInfoIn";
	
	private User m_user = null;
	
	public GetDeviceUserInfoIn(User  user)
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
			// A fresh array is used so a failed parse leaves the user's existing home array
			// untouched.
			HomeArray  proceedingsArray = new HomeArray();
			int errorCode =  proceedingsArray.jsonToObject(jsonObject);
			if(0 == errorCode)
			{
				// The user and its family circle must be non-null here.
				m_user.getFamilyCircle().setHomeArray(proceedingsArray);
				return 0;
			}
			else
			{
				getReturnMessage().setDebug("GetDeviceUserInfoIn 解析错误.");
				return 3;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			getReturnMessage().setDebug("GetDeviceUserInfoIn 解析错误。" + e.toString());
			return 1;
		}
	}
}
