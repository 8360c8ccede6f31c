/*
 * Launches with login state "0" and no number, then feeds the started intent into a
 * WXEntryActivity. That activity must store login state "1" and start NumberSetActivity, and both
 * activities must finish. Once the launcher is destroyed, no registered receiver may be a class
 * nested in MainActivity.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selvinex.ssq.wxapi.WXEntryActivity;
import com.selvinex.view.MainActivity;
import com.selvinex.view.NumberSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/** First start: WeChat sign-in, its answer in WXEntryActivity, then the phone number screen. */
public class LoginFirstStartTest extends AppTestBase {
	@Test
	public void weChatSignInLeadsToNumberScreen() {
		MainActivity main = launch("0", "");
		Intent wx = nextStarted();
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		// Robolectric only records started intents, so the WeChat answer screen is built from that
		// intent here.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
		// The value is read from the myloginstate preferences with "0" as the default, so "1"
		// means the entry activity wrote it.
		assertEquals("1", entry.getSharedPreferences("myloginstate", 0).getString("loginstate", "0"));
		assertEquals(NumberSetActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertTrue(main.isFinishing() && entry.isFinishing());
		// the finished launcher, once destroyed, no longer listens for broadcasts
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
		// Receivers declared inside MainActivity are found through the enclosing class of their
		// receiver object.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(r -> r.getBroadcastReceiver().getClass().getEnclosingClass() == MainActivity.class));
	}
}
