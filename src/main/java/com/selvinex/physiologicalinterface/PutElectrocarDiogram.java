/*
 * Builds the "putElectrocarDiogram" descriptor under the name "electrocardiogram" and stores it in
 * m_parameter. The data goes into a ParameterOut beside an argument-less ParameterIn.
 */
package com.selvinex.physiologicalinterface;

import com.selvinex.data.HealthDataArray;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.PhysiologicalInterface;

public class PutElectrocarDiogram extends PhysiologicalInterface {

	public PutElectrocarDiogram(HealthDataArray parameter_out) {
		// Only null is rejected here, so an empty array still yields a descriptor.
		if (parameter_out == null) {
			m_parameter = null;
		} else {
			m_parameter = new Parameter("putElectrocarDiogram",
					"electrocardiogram", new ParameterIn(), new ParameterOut(
							parameter_out));
		}
	}

}
