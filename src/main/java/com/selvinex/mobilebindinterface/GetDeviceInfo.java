/*
 * Builds the "getDeviceInfo" Parameter from a phone number and a device data set. It stores the
 * result in the inherited m_parameter, or leaves that null when the input is unusable.
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.commons.BaseData;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.MobileBindInterface;

public class GetDeviceInfo extends MobileBindInterface {
	
	private static final String TAG = "GetDeviceInfo";
	
	public GetDeviceInfo() {
		super();
	}

	//获取设备绑定信息
	public GetDeviceInfo(Field phoneNumber, BaseData deviceFieldArray) {
		// deviceFieldArray is rejected only when null, so an empty one still produces a Parameter.
		if (phoneNumber == null || phoneNumber.isEmpty() || deviceFieldArray == null) {
			m_parameter = null;
		} else {
			FieldArray inFieldArray = new FieldArray();
			inFieldArray.addElem(phoneNumber);
			
			Parameter parameter = new Parameter(
					"getDeviceInfo",
					"phoneNumber",
					new FieldParameterIn(deviceFieldArray),
					new ParameterOut(inFieldArray));
			
			m_parameter = parameter;
		}
	}
}
