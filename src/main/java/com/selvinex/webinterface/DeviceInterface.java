/*
 * Web interface bound to a DeviceWebservice client; m_parameter stays null here, so call returns
 * -1.
 */
package com.selvinex.webinterface;

import com.selvinex.webservice.DeviceWebservice;

public class DeviceInterface extends WebInterface {
	public DeviceInterface() {
		super();
		
        m_webService = new DeviceWebservice();
    }
}
