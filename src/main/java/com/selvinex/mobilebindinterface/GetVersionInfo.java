/*
 * Builds the "getVersionInfo" Parameter from an AppVersion, which is used twice: wrapped in
 * FieldParameterIn and serialized through objectToJson into a ParameterOutString.
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.log.Log;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOutString;
import com.selvinex.version.AppVersion;
import com.selvinex.webinterface.MobileBindInterface;

public class GetVersionInfo extends MobileBindInterface {
	
	private static final String TAG = "GetVersionInfo";
	
	public GetVersionInfo(AppVersion appVersion) {
		// A null version is logged at error level under the "Web" tag and leaves m_parameter null.
		if (appVersion == null) {
			Log.e("Web", "GetVersionInfo param is null.");
			m_parameter = null;
		} else {
			Parameter parameter = new Parameter("getVersionInfo",
					"versionInfo",
					new FieldParameterIn(appVersion),
					new ParameterOutString(appVersion.objectToJson()));
			m_parameter = parameter;
		}
	}
}
