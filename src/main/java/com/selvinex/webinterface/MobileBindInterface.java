/*
 * Web interface bound to a MobileBindWebservice client; m_parameter stays null here, so call
 * returns -1.
 */
package com.selvinex.webinterface;

import com.selvinex.webservice.MobileBindWebservice;

public class MobileBindInterface extends WebInterface {
	public MobileBindInterface() {
		super();
		
        m_webService = new MobileBindWebservice();
    }
}
