/*
 * Two login tests. One logs in with PHONE, checks the global family and device lists, and checks
 * that Home shows the family circle. The other checks the toasts for a number without devices, for
 * a server address that cannot be reached, and for a server whose replies cannot be read.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selvinex.util.GlobalBill;
import com.sun.net.httpserver.HttpServer;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Login with the saved number fills the family and device lists and Home shows the family circle. */
public class LoginSavedNumberTest extends AppTestBase {
	@Test
	public void savedNumberShowsFamilyCircle() {
		loggedIn(PHONE);
		assertEquals(2, GlobalBill.m_listFamily.size());
		// Family entries are semicolon-separated strings; the first one holds 爷爷 between
		// separators.
		assertTrue(GlobalBill.m_listFamily.get(0).contains(";爷爷;"));
		// Device entries have the form id;name.
		assertEquals("10001;卧室", GlobalBill.m_listDevice.get(0));
		Activity home = main.getLocalActivityManager().getActivity("主页");
		waitUntil(() -> child(home, "FamilyCircle") != null);
	}

	@Test
	public void noDeviceOrNoServerGivesMessage() throws Exception {
		ShadowToast.reset();
		launch("1", "13900000009");
		waitToast("请绑定终端");
		// The selvinex.server property is pointed at port 1 of the local host before the next
		// launch, which must then show the no-network login toast.
		System.setProperty("selvinex.server", "http://127.0.0.1:1");
		launch("1", PHONE);
		waitToast("登录失败，请检查有无网络");
		ShadowToast.reset();
		HttpServer garbage = garbageServer(); // the replies cannot be read: the calls throw
		launch("1", PHONE);
		waitUntil(() -> ShadowToast.showedToast("登录失败，请检查有无网络")); // the version check shows its own error
		backToStandIn(garbage);
	}
}
