/*
 * Builds the "getPhoneBindDeviceStatus" Parameter from a phone number and a device id, both
 * required as non-empty fields.
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.mobilebindparameterin.GetPhoneBindDeviceStatusIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.MobileBindInterface;

public class GetPhoneBindDeviceStatus extends MobileBindInterface {

	public GetPhoneBindDeviceStatus(Field phoneNumber, Field deviceId) {
		if (phoneNumber == null || phoneNumber.isEmpty() || deviceId == null || deviceId.isEmpty()) {
			m_parameter = null;
		} else {
			// The fields go in as phoneNumber then deviceId, and the third Parameter argument is a
			// fresh GetPhoneBindDeviceStatusIn built with no arguments.
			FieldArray inFieldArray = new FieldArray();
			inFieldArray.addElem(phoneNumber);
			inFieldArray.addElem(deviceId);

			Parameter parameter = new Parameter(
					"getPhoneBindDeviceStatus",
					"bindInfo",
					new GetPhoneBindDeviceStatusIn(),
					new ParameterOut(inFieldArray));
			m_parameter = parameter;
		}
	}
}
