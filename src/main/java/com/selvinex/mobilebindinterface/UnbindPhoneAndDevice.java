/*
 * Builds the "unbindPhoneAndDevice" Parameter from a phone number and a device id. It uses the
 * same "bindInfo" name, field order and empty ParameterIn as PhoneBindDevice.
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.MobileBindInterface;

public class UnbindPhoneAndDevice extends MobileBindInterface {
	
	private static final String TAG = "UnbindPhoneAndDevice";
	
	public UnbindPhoneAndDevice(Field phoneNumber, String deviceId) {
		// A null or empty phone number or device id leaves m_parameter null.
		if (deviceId == null || deviceId.isEmpty() || 
				phoneNumber == null || phoneNumber.isEmpty()) {
			m_parameter = null;
		} else {
			FieldArray inFieldArray = new FieldArray();
			inFieldArray.addElem(phoneNumber);
			
			//设备ID
			Field fieldDeviceId = new Field("deviceID", deviceId);
			inFieldArray.addElem(fieldDeviceId);
			
			// Only the operation name separates this Parameter from the one PhoneBindDevice
			// builds.
			Parameter parameter = new Parameter("unbindPhoneAndDevice",
					"bindInfo",
					new ParameterIn(),
					new ParameterOut(inFieldArray));
			m_parameter = parameter;
		}
	}
}
