/*
 * Device type whose name constant keys it in SleepCheck's device map; it adds nothing to
 * HealthDevice.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.HealthDevice;

public class SleepCheckDevice extends HealthDevice{
	public static final String HEALTH_DEVICE_SLEEP_CHECK = "SleepCheckDevice";;
	
	public SleepCheckDevice(){
		super();
	}
}
