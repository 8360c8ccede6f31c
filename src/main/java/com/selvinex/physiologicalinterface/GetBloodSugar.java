/*
 * Builds the "getBloodSugar" request descriptor in the inherited m_parameter, with the supplied
 * BloodSugarDataArray wrapped in a FieldParameterIn. Each constructor packs the device field and
 * one filter field into a FieldArray for the ParameterOut. The first constructor filters by a
 * record count and the second by a time span.
 */
package com.selvinex.physiologicalinterface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.physiologicalcheck.BloodSugarDataArray;
import com.selvinex.webinterface.PhysiologicalInterface;

public class GetBloodSugar extends PhysiologicalInterface {

	@SuppressWarnings("unused")
	private static final String TAG = "GetBloodSugar";

	public GetBloodSugar(Field field_device, int count,
			BloodSugarDataArray parameter_in) {
		// A null or empty device field, or no BloodSugarDataArray, logs a debug line and leaves
		// m_parameter null.
		if (field_device == null || field_device.isEmpty() || parameter_in == null) {
			Log.d("Web", "GetBloodSugar 参数为空.");
			m_parameter = null;
			return;
		}
		FieldArray field_array_in = new FieldArray();
		{
			// The device field goes first and the filter follows, so a count of 7 gives the pairs
			// device, then count="7".
			field_array_in.addElem(field_device);
			Field field = new Field("count", String.valueOf(count));
			field_array_in.addElem(field);
		}
		m_parameter = new Parameter("getBloodSugar", "userInfo",
				new FieldParameterIn(parameter_in), new ParameterOut(
						field_array_in));
	}

	public GetBloodSugar(Field field_device, String time_span,
			BloodSugarDataArray parameter_in) {
		if (field_device == null || field_device.isEmpty() || parameter_in == null) {
			Log.d("Web", "GetBloodSugar 参数为空.");
			m_parameter = null;
			return;
		}
		FieldArray field_array_in = new FieldArray();
		{
			field_array_in.addElem(field_device);
			// Unlike the device field, time_span is not checked, so a null or empty span is still
			// added.
			Field field = new Field("timeSpan", time_span);
			field_array_in.addElem(field);
		}
		m_parameter = new Parameter("getBloodSugar", "userInfo",
				new FieldParameterIn(parameter_in), new ParameterOut(
						field_array_in));
	}

}
