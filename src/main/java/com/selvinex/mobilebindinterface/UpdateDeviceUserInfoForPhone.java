/*
 * Builds the "updateDeviceUserInfoForPhone" Parameter, which carries a phone number, a device user
 * id and a new device user nickname as fields under the name "userInfo".
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.MobileBindInterface;

public class UpdateDeviceUserInfoForPhone extends MobileBindInterface {

	private static final String TAG = "UpdateDeviceUserInfoForPhone";
	
	public UpdateDeviceUserInfoForPhone() {
		super();
	}
	
	//更改设备用户昵称
	//String deviceUserNickName：设备用户昵称
	public UpdateDeviceUserInfoForPhone(Field phoneNumber, String deviceUserId, String deviceUserNickName) {
		// Every input must be non-null and non-empty. For example, an empty deviceUserId leaves
		// m_parameter null even when the nickname is set.
		if (phoneNumber == null || phoneNumber.isEmpty() ||
				deviceUserId == null || deviceUserId.isEmpty() ||
				deviceUserNickName == null || deviceUserNickName.isEmpty()) {
			m_parameter = null;
		} else {
			// The array order is phoneNumber, deviceUserID, deviceUserNickName, and the
			// ParameterIn passed with it is built with no arguments.
			FieldArray inoutFieldArray = new FieldArray();
			inoutFieldArray.addElem(phoneNumber);
			
			Field fieldDeviceUserId = new Field("deviceUserID", deviceUserId);
			inoutFieldArray.addElem(fieldDeviceUserId);
			
			Field deviceUserNickNameField = new Field("deviceUserNickName", deviceUserNickName);
			inoutFieldArray.addElem(deviceUserNickNameField);
			
			Parameter parameter = new Parameter(
					"updateDeviceUserInfoForPhone",
					"userInfo",
					new ParameterIn(),
					new ParameterOut(inoutFieldArray));

			m_parameter = parameter;
		}
	}
	
}
