/*
 * Builds the "getPhoneUserStatus" Parameter from one phone number field, or sets m_parameter to
 * null when that field is null or empty.
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.mobilebindparameterin.GetPhoneUserStatusIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.MobileBindInterface;

public class GetPhoneUserStatus extends MobileBindInterface{


	public GetPhoneUserStatus(Field phoneNumber) {
		if (phoneNumber == null || phoneNumber.isEmpty()) {
			m_parameter = null;
		} else {
			// The array holds only the phone number, and GetPhoneUserStatusIn is created with no
			// arguments.
			FieldArray inFieldArray = new FieldArray();
			inFieldArray.addElem(phoneNumber);

			Parameter parameter = new Parameter(
					"getPhoneUserStatus",
					"phoneNumber",
					new GetPhoneUserStatusIn(),
					new ParameterOut(inFieldArray));
			m_parameter = parameter;
		}
	}
}
