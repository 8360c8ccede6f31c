/*
 * Builds the "getOneDeviceUserInfo" Parameter for one device, wrapping the Device in
 * FieldParameterIn and placing the phone number and device id fields in the array.
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.device.Device;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.MobileBindInterface;

public class GetOneDeviceUserInfo extends MobileBindInterface {

	private static final String TAG = "GetOneDeviceUserInfo";
	
	public GetOneDeviceUserInfo() {
		super();
	}

	//用于查询API绑定的设备用户的信息
	public GetOneDeviceUserInfo(Field deviceId, Field phoneNumber, Device device) {
		// All three arguments are required and both fields must be non-empty; any failure leaves
		// m_parameter null.
		if (deviceId ==null || deviceId.isEmpty() ||
				phoneNumber == null || phoneNumber.isEmpty() ||
				device == null) {
			m_parameter = null;
		} else {
			FieldArray inFieldArray = new FieldArray();
			
			// phoneNumber is added before deviceId, the reverse of the argument order.
			inFieldArray.addElem(phoneNumber);
			inFieldArray.addElem(deviceId);
			
			Parameter parameter = new Parameter(
					"getOneDeviceUserInfo",
					"deviceID",
					new FieldParameterIn(device),
					new ParameterOut(inFieldArray));
			m_parameter = parameter;
		}
	}
}
