/*
 * Takes a successful reply that carries a Base64 head portrait and writes it to the phone user's
 * portrait file. The file path is built from the user's "phoneNumber" field. It returns 0 once the
 * file is written and -5 on any write or parse failure.
 */
package com.selvinex.mobilebindparameterin;

import com.selvinex.log.Log;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.user.User;
import com.selvinex.util.AppPath;
import com.selvinex.util.Base64Util;

import org.json.JSONObject;
import org.json.JSONTokener;

public class GetPhoneUserHeadPortraitIn extends ParameterIn
{
	private static final String TAG = "GetPhoneUserHeadPortraitIn";
	
	/**
	 * Supplies the phone number that picks the output path. It must be non-null when parsing, or
	 * the resulting exception yields -5.
	 */
	private User m_phoneUser = null;
	
	public GetPhoneUserHeadPortraitIn(User phoneUser)
	{
		m_phoneUser = phoneUser;
	}

	@Override
	public int jsonStringToObject(String stringJson)
	{
		// A negative base result is the reply's failure and is returned as is; a positive one
		// (nothing to return) gives -7.
		int nRet = super.jsonStringToObject(stringJson);
		if (nRet < 0)
		{
			return nRet;
		}
		if (nRet > 0)
		{
			return -7;
		}
		try
		{
			JSONTokener jsonParser = new JSONTokener(stringJson);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			
			// The path depends only on the phone number, so the same user's portrait file is
			// replaced by each call.
			String filePahth = AppPath.getPhoneUserHeadPortraitPath(m_phoneUser.getFieldValue("phoneNumber"));
	
			// The decoded "phoneUserHeadPortrait" value goes to that path. A negative write result
			// is reported as -5, like a parse error.
			int ret = Base64Util.base64ToFile(filePahth, jsonObject.getString("phoneUserHeadPortrait"));
			if (ret < 0)
			{
				return -5;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// The catch covers any Exception, including a missing key or a non-object reply. It
			// records the text in the shared return message and the log before returning -5.
			getReturnMessage().setDebug("GetPhoneUserHeadPortraitIncall 解析错误." + e.toString());
			Log.e("Web", TAG + " jsonStringToObject " + e.toString());
			return -5;
		}

		return 0;
	}
}
