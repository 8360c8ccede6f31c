/*
 * Builds the "getBloodPressure" request descriptor: the device field array is wrapped in a
 * ParameterOut and the caller's BaseData in a FieldParameterIn, and both are passed to a Parameter
 * held in the inherited m_parameter.
 */
package com.selvinex.physiologicalinterface;

import com.selvinex.commons.BaseData;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.PhysiologicalInterface;

public class GetBloodPressure extends PhysiologicalInterface {

	public GetBloodPressure(FieldArray field_device_array,
			BaseData parameter_in) {
		// A null or empty device array, or a null parameter_in, leaves m_parameter null and builds
		// no request.
		if (field_device_array != null && !field_device_array.isEmpty()
				&& parameter_in != null) {
			m_parameter = new Parameter("getBloodPressure", "userInfo",
					new FieldParameterIn(parameter_in), new ParameterOut(
							field_device_array));
		} else {
			m_parameter = null;
		}
	}

}
