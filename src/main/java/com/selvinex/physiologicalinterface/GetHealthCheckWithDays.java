/*
 * Builds the "getHealthCheckWithDays" request descriptor, whose second Parameter argument is
 * "timeSpan" rather than the "userInfo" used by the other get requests. The device field, a health
 * flag and a time span are packed in that order into a FieldArray for the ParameterOut.
 */
package com.selvinex.physiologicalinterface;

import com.selvinex.commons.BaseData;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.PhysiologicalInterface;

public class GetHealthCheckWithDays extends PhysiologicalInterface {

	public GetHealthCheckWithDays(Field field_device, int health_flag,
			String time_span, BaseData parameter_in) {
		// Only the device field and the time span are checked, so a null parameter_in still
		// reaches the FieldParameterIn.
		if (field_device == null || field_device.isEmpty() || time_span == null
				|| time_span.isEmpty()) {
			m_parameter = null;
			return;
		}
		FieldArray field_array_in = new FieldArray();
		{
			field_array_in.addElem(field_device);
			// The flag is sent as its decimal text; for example, 2 becomes "2".
			Field field_health_flag = new Field("healthFlag", String
					.valueOf(health_flag));
			field_array_in.addElem(field_health_flag);
			Field field_time_span = new Field("timeSpan", time_span);
			field_array_in.addElem(field_time_span);
		}
		m_parameter = new Parameter("getHealthCheckWithDays", "timeSpan",
				new FieldParameterIn(parameter_in),
				new ParameterOut(field_array_in));
	}

}
