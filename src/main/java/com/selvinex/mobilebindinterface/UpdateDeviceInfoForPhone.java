/*
 * Builds the "updateDeviceInfoForPhone" Parameter, which carries a phone number, a device id and a
 * new device nickname as fields under the name "deviceInfo".
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.MobileBindInterface;

public class UpdateDeviceInfoForPhone extends MobileBindInterface {

	private static final String TAG = "UpdateDeviceInfoForPhone";
	
	public UpdateDeviceInfoForPhone() {
		super();
	}
	
	//更改设备昵称
	//String deviceNickName：设备昵称（目前只能更改设备昵称）
	public UpdateDeviceInfoForPhone(Field phoneNumber, String deviceId, String deviceNickName) {
		// All three inputs are required and must be non-empty, so a blank nickname cannot be sent;
		// any failure sets m_parameter to null.
		if (phoneNumber == null || phoneNumber.isEmpty() ||
				deviceId == null || deviceId.isEmpty() ||
				deviceNickName == null || deviceNickName.isEmpty()) {
			m_parameter = null;
		} else {
			// Fields are added in the order phoneNumber, deviceID, deviceNickName, with the two
			// strings wrapped in new Fields here.
			FieldArray inoutFieldArray = new FieldArray();
			inoutFieldArray.addElem(phoneNumber);
			
			Field fieldDeviceId = new Field("deviceID", deviceId);
			inoutFieldArray.addElem(fieldDeviceId);
			
			Field deviceNickNameField = new Field("deviceNickName", deviceNickName);
			inoutFieldArray.addElem(deviceNickNameField);
			
			Parameter parameter = new Parameter(
					"updateDeviceInfoForPhone",
					"deviceInfo",
					new ParameterIn(),
					new ParameterOut(inoutFieldArray));

			m_parameter = parameter;
		}
	}

}
