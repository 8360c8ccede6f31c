/*
 * Builds the "getDeviceUserInfo" Parameter from a User, taking the user's phoneNumber field and
 * the home array of the user's family circle.
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.user.User;
import com.selvinex.webinterface.MobileBindInterface;

public class GetDeviceUserInfo extends MobileBindInterface {

	private static final String TAG = "GetDeviceUserInfo";
	
	public GetDeviceUserInfo() {
		super();
	}

	//用于查询API绑定的设备用户信息
	public GetDeviceUserInfo(User user) {
		
		// Each rejection path logs under the "Web" tag rather than TAG and sets m_parameter to
		// null.
		if (user == null) {
			Log.d("Web", "GetDeviceUserInfo user == null");
			m_parameter = null;
		} else {
			FieldArray inFieldArray = new FieldArray();
			
			Field fieldPhoneNumber = user.getField("phoneNumber");
			// Only a missing field is rejected here; an empty phoneNumber field still passes. The
			// early return skips building the Parameter.
			if (fieldPhoneNumber == null) {
				Log.d("Web", "GetDeviceUserInfo fieldPhoneNumber == null");
				m_parameter = null;
				return;
			} else {
				inFieldArray.addElem(fieldPhoneNumber);
			}
			
			Parameter parameter = new Parameter(
					"getDeviceUserInfo",
					"phoneNumber",
					new FieldParameterIn(user.getFamilyCircle().getHomeArray()), 
					new ParameterOut(inFieldArray));
			
			m_parameter = parameter;
		}
	}
}
