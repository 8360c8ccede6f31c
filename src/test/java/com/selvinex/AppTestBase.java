package com.selvinex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selvinex.util.GlobalBill;
import com.selvinex.view.MainActivity;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import stubserver.StubServer;

/** Starts the stand-in server on a free loopback port and points the app at it; starts the launcher as the app does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestBase.RealTabHost.class, AppTestBase.RealTabSpec.class, AppTestBase.RealTabActivity.class,
		AppTestBase.RealActivityGroup.class, AppTestBase.NoSandbox.class})
public abstract class AppTestBase {
	// Robolectric's own shadows fake the tab host and activity groups; these let the real ones run
	@Implements(android.widget.TabHost.class) public static class RealTabHost extends ShadowViewGroup {}
	@Implements(android.widget.TabHost.TabSpec.class) public static class RealTabSpec {}
	@Implements(android.app.TabActivity.class) public static class RealTabActivity extends ShadowActivity {}
	@Implements(android.app.ActivityGroup.class) public static class RealActivityGroup extends ShadowActivity {}
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) { return false; }
	}

	/** Phone number of the sample data's user, bound to a device. */
	protected static final String PHONE = "13800000000";
	protected StubServer server;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		// activities of earlier tests stay subscribed to the app-wide bus
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		server = StubServer.start(0, Paths.get("stubs/server/sample-data.json"));
		System.setProperty("selvinex.server", server.url());
	}

	@After
	public void stopServer() {
		for (ActivityController<?> c : started) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished by the app
			}
		}
		server.stop();
	}

	/** Saves the sign-in and phone number as WXEntryActivity and NumberSetActivity do, then starts the launcher. */
	protected MainActivity launch(String loginState, String phone) {
		RuntimeEnvironment.getApplication().getSharedPreferences("myloginstate", Context.MODE_PRIVATE).edit()
				.putString("loginstate", loginState).putString("phonenumber", phone).commit();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		started.add(c);
		return c.get();
	}

	/** Starts the launcher with a saved sign-in and phone number, and waits until the family list is loaded. */
	protected MainActivity loggedIn(String phone) {
		GlobalBill.m_listFamily.clear();
		MainActivity main = launch("1", phone);
		waitUntil(() -> !GlobalBill.m_listFamily.isEmpty());
		return main;
	}

	/** The next activity intent the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
