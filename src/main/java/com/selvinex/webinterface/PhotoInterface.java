/*
 * Web interface bound to a PhotoWebservice client; m_parameter stays null, so call returns -1.
 */
package com.selvinex.webinterface;

import com.selvinex.webservice.PhotoWebservice;

public class PhotoInterface extends WebInterface {
	public PhotoInterface() {
		super();
		
        m_webService = new PhotoWebservice();
    }
}
