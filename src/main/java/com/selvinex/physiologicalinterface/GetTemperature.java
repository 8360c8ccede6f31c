/*
 * Builds the "getTemperature" request descriptor and stores it in the inherited m_parameter. The
 * caller's field array is wrapped in a ParameterOut and its HealthDataArray in a FieldParameterIn.
 */
package com.selvinex.physiologicalinterface;

import com.selvinex.data.HealthDataArray;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.PhysiologicalInterface;

public class GetTemperature extends PhysiologicalInterface {

	public GetTemperature(FieldArray field_array_in, HealthDataArray parameter_in) {
		// Missing or empty fields, or a null data array, leave m_parameter null.
		if (field_array_in == null || field_array_in.isEmpty() || parameter_in == null) {
			m_parameter = null;
		} else {
			m_parameter = new Parameter("getTemperature", "userInfo",
					new FieldParameterIn(parameter_in), new ParameterOut(
							field_array_in));
		}
	}

}
