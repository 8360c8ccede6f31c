package com.selvinex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.selvinex.util.GlobalBill;
import com.selvinex.view.MainActivity;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts the stand-in server on a free loopback port and points the app at it; starts the launcher as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** Phone number of the sample data's user, bound to a device. */
	protected static final String PHONE = "13800000000";
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0, Paths.get("stubs/server/sample-data.json"));
		System.setProperty("selvinex.server", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Saves the sign-in and phone number as WXEntryActivity and NumberSetActivity do, then starts the launcher. */
	protected MainActivity launch(String loginState, String phone) {
		RuntimeEnvironment.getApplication().getSharedPreferences("myloginstate", Context.MODE_PRIVATE).edit()
				.putString("loginstate", loginState).putString("phonenumber", phone).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the launcher with a saved sign-in and phone number, and waits until the family list is loaded. */
	protected MainActivity loggedIn(String phone) {
		GlobalBill.m_listFamily.clear();
		MainActivity main = launch("1", phone);
		waitUntil(() -> !GlobalBill.m_listFamily.isEmpty());
		return main;
	}

	/** Runs the main looper until the condition holds (background work runs on its own threads). */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
