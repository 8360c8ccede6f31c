/*
 * Runs the first step of reply parsing for every subclass that calls it.
 */
package com.selvinex.parameter;

import com.selvinex.json.JsonStringToObject;
import com.selvinex.json.JsonUtil;
import com.selvinex.log.Log;

public class ParameterIn extends BaseParameter implements JsonStringToObject
{
	private static final String TAG = "ParameterIn";

	public ParameterIn()
	{

	}

	@Override
	public int jsonStringToObject(String stringJson)
	{
		// An empty reply returns -7, with debug text and a log entry. A return message must
		// already be set.
		if (null == stringJson || stringJson.isEmpty())
		{
			getReturnMessage().setDebug("解析空字符串");
			Log.e("Web", TAG + "服务器返回空字符串。");
			return -7;
		}

		// Whatever code JsonUtil gives, negative or not, is passed straight to the caller.
		int ret = JsonUtil.isSucess(getReturnMessage(), stringJson);
		if (ret < 0)
		{
			Log.e("Web", TAG + "服务器返回错误。");
			return ret;
		}
		else
		{
			getReturnMessage().setDebug("成功");
			return ret;
		}
	}
}
