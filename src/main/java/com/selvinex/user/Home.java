/*
 * Wraps a DeviceArray, recreating an empty one if it is null, and prints as that array's text.
 */
package com.selvinex.user;

import com.selvinex.device.DeviceArray;

public class Home {

	private DeviceArray  m_deviceArray = null;
	
	public Home(){
		m_deviceArray = new DeviceArray();
	}
	
	public DeviceArray  getDeviceArray(){
		if(m_deviceArray == null) m_deviceArray = new  DeviceArray();
		return m_deviceArray;
	}
    public String toString(){
        return getDeviceArray().toString();
    }
	
}
