/*
 * A login with a number the server does not yet know creates that phone on the server, with the
 * JPush registration id as its pushId.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A new user's login registers the push id with the server. */
public class LoginPushIdTest extends AppTestBase {
	@Test
	public void registrationIdReachesServer() {
		String phone = "13900000008";
		launch("1", phone);
		// Both must hold before comparing: the phone's server entry exists and the registration id
		// is not empty.
		waitUntil(() -> server.phone(phone) != null && !"".equals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication())));
		assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), server.phone(phone).get("pushId"));
	}
}
