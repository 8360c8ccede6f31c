/*
 * Thread subclass whose run only defers to Thread.run, which does nothing without a target.
 */
package com.selvinex.util;

public class LoginThread  extends Thread {

	@Override
	public void run() {
		super.run();
	}

}
