/*
 * Builds the "getHealthData" request descriptor from one device field, wrapped in a ParameterOut,
 * and a PhysiologicalCheck, wrapped in a FieldParameterIn, and stores it in the inherited
 * m_parameter.
 */
package com.selvinex.physiologicalinterface;

import android.util.Log;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.physiologicalcheck.PhysiologicalCheck;
import com.selvinex.webinterface.PhysiologicalInterface;

public class GetHealthData extends PhysiologicalInterface {

	public GetHealthData(Field field_device, PhysiologicalCheck parameter_in) {
		if (field_device == null || field_device.isEmpty()
				|| parameter_in == null) {
			// Three booleans are appended to the message in this order: device null, device empty,
			// parameter_in null. An empty device field therefore ends the message with
			// "falsetruefalse".
			Log.e(TAG, new StringBuilder("GetHealthData参数为空").append(
					field_device == null).append(
					field_device != null && field_device.isEmpty()).append(
					parameter_in == null).toString());
			return;
		}
		FieldArray field_array_in = new FieldArray();
		{
			field_array_in.addElem(field_device);
		}
		m_parameter = new Parameter("getHealthData", "userInfo",
				new FieldParameterIn(parameter_in),
				new ParameterOut(field_array_in));

	}

	/**
	 * Android log tag used by the error message above.
	 */
	public static final String TAG = "GetHealthData";
}
