/*
 * Builds the "getPhoneUserHeadPortrait" Parameter for a phone user by reading the user's
 * phoneNumber field and passing the whole User to GetPhoneUserHeadPortraitIn.
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.mobilebindparameterin.GetPhoneUserHeadPortraitIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.user.User;
import com.selvinex.webinterface.MobileBindInterface;

public class GetPhoneUserHeadPortrait extends MobileBindInterface {
	
	private static final String TAG = "GetPhoneUserHeadPortrait";
	
	public GetPhoneUserHeadPortrait(User phoneUser) {
		if (phoneUser == null) {
			m_parameter = null;
		} else {
			Field phoneNumber = phoneUser.getField("phoneNumber");
			// Unlike PhoneUserLogin, this rejects an empty phoneNumber field as well as a missing
			// one, and m_parameter stays null.
			if (phoneNumber == null || phoneNumber.isEmpty()) {
				m_parameter = null;
			} else {
				// The phone number is the only field in the array.
				FieldArray inFieldArray = new FieldArray();
				inFieldArray.addElem(phoneNumber);
				
				Parameter parameter = new Parameter(
						"getPhoneUserHeadPortrait",  
						"phoneNumber",
						new GetPhoneUserHeadPortraitIn(phoneUser),
						new ParameterOut(inFieldArray));
				
				m_parameter = parameter;
			}
		}
	}
}
