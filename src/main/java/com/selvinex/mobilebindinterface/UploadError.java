/*
 * Builds the "uploadError" Parameter by serializing an ErrorLog through objectToJson into a
 * ParameterOutString, with an empty ParameterIn.
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.log.ErrorLog;
import com.selvinex.log.Log;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.parameter.ParameterOutString;
import com.selvinex.webinterface.MobileBindInterface;

public class UploadError extends MobileBindInterface {

	private static final String TAG = "UploadError";
	
	public UploadError(ErrorLog errorLog) {
		// A null log is logged at debug level under the "Web" tag and leaves m_parameter null.
		if (errorLog == null) {
			Log.d("Web", "UploadError param is null.");
			m_parameter = null;
		} else {
			Parameter parameter = new Parameter(
					"uploadError",
					"error",
					new ParameterIn(),
					new ParameterOutString(errorLog.objectToJson()));
			m_parameter = parameter;
		}
	}

}
