/*
 * Builds the "phoneBindDevice" Parameter that pairs a phone number with a device id under the name
 * "bindInfo", with an empty ParameterIn.
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.MobileBindInterface;

public class PhoneBindDevice extends MobileBindInterface {
	
	private static final String TAG = "PhoneBindDevice";
	
	public PhoneBindDevice() {
		super();
	}

	//手机与设备绑定
	public PhoneBindDevice(Field phoneNumber, String deviceId) {
		// Both values must be non-null and non-empty; otherwise m_parameter is set to null and
		// nothing is built.
		if (deviceId == null || deviceId.isEmpty() || 
				phoneNumber == null || phoneNumber.isEmpty()) {
			m_parameter = null;
		} else {
			FieldArray inFieldArray = new FieldArray();
			inFieldArray.addElem(phoneNumber);
			
			// The raw device id string is wrapped here as a Field named "deviceID".
			Field fieldDeviceId = new Field("deviceID", deviceId);
			inFieldArray.addElem(fieldDeviceId);
			
			Parameter parameter = new Parameter("phoneBindDevice",
					"bindInfo",
					new ParameterIn(),
					new ParameterOut(inFieldArray));
			
			m_parameter = parameter;
		}
	}
}
