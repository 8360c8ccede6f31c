/*
 * Web interface bound to a PhysiologicalWebservice client; m_parameter is left null here, so call
 * returns -1.
 */
package com.selvinex.webinterface;

import com.selvinex.webservice.PhysiologicalWebservice;

public class PhysiologicalInterface extends WebInterface {

	public PhysiologicalInterface() {
		super();
		
        m_webService = new PhysiologicalWebservice();
	}
}
