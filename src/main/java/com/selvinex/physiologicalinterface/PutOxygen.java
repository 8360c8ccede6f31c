/*
 * Builds the "putOxygen" descriptor under the name "oxygen" and stores it in m_parameter. The
 * readings go into a ParameterOut, paired with an argument-less ParameterIn. A null or empty array
 * leaves m_parameter null.
 */
package com.selvinex.physiologicalinterface;

import com.selvinex.data.HealthDataArray;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.PhysiologicalInterface;

public class PutOxygen extends PhysiologicalInterface {

	public PutOxygen(HealthDataArray parameter_out) {
		if (parameter_out == null || parameter_out.isEmpty()) {
			m_parameter = null;
		} else {
			m_parameter = new Parameter("putOxygen", "oxygen",
					new ParameterIn(), new ParameterOut(parameter_out));
		}
	}

}
