/*
 * Parses a reply into a caller-supplied BaseData object after the base success check. It returns
 * either the base result or the BaseData result.
 */
package com.selvinex.parameter;

import com.selvinex.commons.BaseData;
import com.selvinex.log.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FieldParameterIn extends ParameterIn
{
	private static final String TAG = "FieldParameterIn";

	private BaseData m_baseData = null;

	public FieldParameterIn(BaseData baseData)
	{
		m_baseData = baseData;
	}

	
	@Override
	public int jsonStringToObject(String stringJson)
	{
		int ret = super.jsonStringToObject(stringJson);
		// Negative codes and the value 1 stop here unchanged. Zero and any other non-negative base
		// result go on to parsing.
		if (ret < 0 || 1 == ret)
		{
			return ret;
		}

		try
		{
			JSONTokener jsonParser = new JSONTokener(stringJson);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

			// The BaseData fills itself in place. Its own return value, negative or not, becomes
			// this method's result.
			ret = m_baseData.jsonToObject(jsonObject);
			if (ret < 0)
			{
				getReturnMessage().setDebug("FieldParameterIn 解析错误.");
				Log.e("Web", TAG + " jsonStringToObject 解析错误.");
			}
			return ret;
		} catch (JSONException e)
		{
			e.printStackTrace();
			getReturnMessage().setDebug("FieldParameterIn 解析错误。" + e.toString());
			Log.e("Web", TAG + " jsonStringToObject 转换错误." + e.toString());
			// A JSON syntax or key error becomes -5 after its text is stored in the shared return
			// message.
			return -5;
		}
	}
}
