/*
 * Builds the "phoneUserLogin" Parameter from a User, passing the whole User in FieldParameterIn
 * and its phoneNumber field in the ParameterOut array.
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.user.User;
import com.selvinex.webinterface.MobileBindInterface;

public class PhoneUserLogin extends MobileBindInterface {
	
	private static final String TAG = "PhoneUserLogin";
	
	public PhoneUserLogin() {
		super();
	}
	
	//手机端登录
	public PhoneUserLogin(User user) {
		if (user == null) {
			m_parameter = null;
		} else {
			FieldArray inoutFieldArray = new FieldArray();
			Field phoneNumber = user.getField("phoneNumber");
			// Only a missing phoneNumber field stops the build; an empty one still goes through.
			// The return skips the Parameter, so m_parameter stays null.
			if (phoneNumber == null) {
				m_parameter = null;
				return;
			} else {
				inoutFieldArray.addElem(phoneNumber);
			}
			
			Parameter parameter = new Parameter("phoneUserLogin",
					"phoneUserInfo",
					new FieldParameterIn(user),
					new ParameterOut(inoutFieldArray));
			
			m_parameter = parameter;
		}
	}
}
