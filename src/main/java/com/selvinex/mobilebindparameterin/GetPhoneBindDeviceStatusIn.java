/*
 * Checks that a server reply is a successful JSON result and then reads its "status" string as an
 * integer. That integer is returned as the call's result. Fixed negative codes mark an empty
 * input, a failed base check or an unreadable status.
 */
package com.selvinex.mobilebindparameterin;

import com.selvinex.parameter.ParameterIn;

import org.json.JSONObject;
import org.json.JSONTokener;

public class GetPhoneBindDeviceStatusIn extends ParameterIn
{

	public GetPhoneBindDeviceStatusIn()
	{

	}

	@Override
	public int jsonStringToObject(String stringJson)
	{
		// The empty check comes before the base call, so an empty reply gives -1 here and not the
		// base class's -7.
		if (null == stringJson || stringJson.isEmpty())
		{
			return -1;
		}
		// Any negative base code is collapsed to -2, so the caller loses the base class's own
		// code.
		if (super.jsonStringToObject(stringJson) < 0)
		{
			return -2;
		}

		int ret = 0;
		String issure = "status";
		try
		{

			JSONTokener jsonParser = new JSONTokener(stringJson);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			// For {"status":"2"} this parses 2 and returns it. A missing key, a non-numeric value
			// or a top-level array lands in the catch and gives -3.
			ret = Integer.parseInt(jsonObject.getString(issure));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -3;
		}

		return ret;
	}
}
