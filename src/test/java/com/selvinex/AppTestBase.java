/*
 * Sets up each Robolectric test of the app: a fresh StubServer on a free loopback port named in
 * the selvinex.server property, an emptied external storage folder and a reset event bus. After
 * the test it tears down every activity the test launched, then stops the server. Tests start the
 * launcher through launch or loggedIn, follow the screens the app starts with startAsked and
 * closed, and drive the UI with tap, type, text and the toast helpers. All waiting goes through
 * waitUntil, which pumps the main looper while background threads run. online and garbageServer
 * let a test cut the network or make every server call fail.
 */
package com.selvinex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.util.GlobalBill;
import com.selvinex.view.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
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
	// Answers false for every intent, so activity starts never enter the SDK sandbox branch.
	// isInAndroidSdk = false lets the shadow name a class that is outside the SDK jar.
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) { return false; }
	}

	/** Phone number of the sample data's user, bound to terminal 10001. */
	protected static final String PHONE = "13800000000";
	// A new server for each test, started before it and stopped after it.
	protected StubServer server;
	/** The launcher started last. */
	protected MainActivity main;
	/** The tab the test opened (an activity group); child(id) looks up its screens. */
	protected ActivityGroup tab;
	// Every controller that launch builds is kept here, so stopServer can tear it down.
	protected final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		// activities of earlier tests stay subscribed to the app-wide bus
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		// Port 0 lets the system pick a free port. The sample data is read from a path relative to
		// the working folder.
		server = StubServer.start(0, Paths.get("stubs/server/sample-data.json"));
		// Set before any launch, so the app's first call already goes to this server.
		System.setProperty("selvinex.server", server.url());
	}

	/**
	 * The phone's storage: mounted, empty, where the app took it to be when GlobalBill was loaded (a static final,
	 * set in an earlier test), so code reading Environment and code writing through GlobalBill use one folder.
	 */
	@Before
	public void storage() throws Exception {
		Path ext = Paths.get(GlobalBill.EXTERNAL_STORAGE_PATH);
		if (Files.exists(ext)) {
			try (Stream<Path> all = Files.walk(ext)) {
				// Reverse order puts each path before its parent, so files and subfolders are
				// deleted before the folders that hold them.
				all.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		// Recreated empty, so each test starts with no files.
		Files.createDirectories(ext);
		ShadowEnvironment.setExternalStorageDirectory(ext);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		for (ActivityController<?> c : started) {
			try {
				// Pause, stop and destroy run in that order, as the platform ends an activity.
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished by the app
			}
		}
		// Stopped last, once every launched activity has been destroyed.
		server.stop();
	}

	/** Saves the sign-in and phone number as WXEntryActivity and NumberSetActivity do, then starts the launcher. */
	protected MainActivity launch(String loginState, String phone) {
		return main = launch(MainActivity.class, loginState, phone);
	}

	/** The same with another launcher; the test's end destroys it. */
	protected <T extends Activity> T launch(Class<T> launcher, String loginState, String phone) {
		// commit() writes synchronously, so the launcher reads these values as it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("myloginstate", Context.MODE_PRIVATE).edit()
				.putString("loginstate", loginState).putString("phonenumber", phone).commit();
		// setup() runs create, start and resume, and makes the window visible.
		ActivityController<T> c = Robolectric.buildActivity(launcher).setup();
		started.add(c);
		return c.get();
	}

	/** Starts the launcher with a saved sign-in and phone number, and waits until the family list is loaded. */
	protected MainActivity loggedIn(String phone) {
		// The family list is static, so it is cleared first. Otherwise a list left by an earlier
		// test would end the wait at once.
		GlobalBill.m_listFamily.clear();
		MainActivity main = launch("1", phone);
		waitUntil(() -> !GlobalBill.m_listFamily.isEmpty());
		return main;
	}

	/** The app's activity under the screens it starts: the launcher, unless a test starts another. */
	protected Activity app() {
		// Subclasses that test another launcher return it here, so that startAsked and closed
		// pause and resume the right activity.
		return main;
	}

	/** Starts the screen the app asked for over the app, which pauses. */
	protected <T extends Activity> ActivityController<T> startAsked(Class<T> type) {
		// The intent is taken first. The app is then paused before the new screen is set up, the
		// order a device uses when one activity covers another.
		Intent intent = waitForStarted();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(app());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Waits until the screen started over the app finishes; the app resumes before that screen is destroyed, as on a device. */
	protected void closed(ActivityController<? extends Activity> top) {
		// isFinishing turns true as soon as the screen calls finish, before any of its later
		// lifecycle steps run.
		waitUntil(() -> top.get().isFinishing());
		top.pause();
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(app());
		top.stop().destroy();
	}

	/** The next activity intent the app started, or null. */
	protected static Intent nextStarted() {
		// Robolectric takes the intent off its queue, so each started intent is returned only
		// once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts an activity, and returns its intent. */
	protected static Intent waitForStarted() {
		// A one-element array lets the lambda store the intent it found.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	/** The stand-in server's live record of a terminal (change it holding the server's lock). */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> device(String deviceID) {
		// Linear search; returns null when no terminal has that deviceID.
		for (Map<String, Object> d : (List<Map<String, Object>>) server.data().get("devices")) {
			if (deviceID.equals(d.get("deviceID"))) {
				return d;
			}
		}
		return null;
	}

	/** The live records of that kind (healthFlag, sleepUserInfo, ...) of the first member, U01 of terminal 10001. */
	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> records(String kind) {
		// Throws if terminal 10001 is missing, since device then returns null.
		return ((List<Map<String, List<Map<String, Object>>>>) device("10001").get("users")).get(0).get(kind);
	}

	/** The child screen of that id in an activity group, null when not shown. */
	protected static Activity child(Activity group, String id) {
		// The cast requires an ActivityGroup. getActivity gives null for an id that was never
		// started or has been destroyed.
		return ((ActivityGroup) group).getLocalActivityManager().getActivity(id);
	}

	/** The open tab's child screen of that id, null when not shown. */
	protected Activity child(String id) {
		return child(tab, id);
	}

	/** Taps a view of screen a and waits until the open tab shows screen next, loaded. */
	protected Activity tap(Activity a, int viewId, String next) {
		a.findViewById(viewId).performClick();
		// Waiting for the progress dialog as well means the new screen's load has finished, not
		// just that the screen exists. MainActivity.proDialog must already be set.
		waitUntil(() -> child(next) != null && !MainActivity.proDialog.isShowing());
		return child(next);
	}

	// Sets the text directly, without any key events.
	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		// Searching from the decor view covers the whole window, not only the content layout.
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits for the app's message. */
	protected static void waitToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps a view of screen a and waits for the app's message. */
	protected static void clickForToast(Activity a, int viewId, String toast) {
		// Cleared first, so an earlier toast with the same text cannot end the wait.
		ShadowToast.reset();
		a.findViewById(viewId).performClick();
		waitToast(toast);
	}

	/** Runs the main looper until the condition holds (background work runs on its own threads). */
	protected static void waitUntil(BooleanSupplier condition) {
		// Gives up after 20 seconds with an AssertionError.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// idle runs every task queued on the main looper. The 20 ms sleep then gives
			// background threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle drains work posted just before the condition turned true. It also runs once
		// when the condition holds from the start.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Steps the calendar back to the month of that day, and waits until that month is shown. */
	protected static void showMonth(Activity calendar, LocalDate day) {
		// The title is read as yyyy-MM. The loop only steps backward: when the target month is the
		// one shown or a later one, nothing is clicked.
		for (YearMonth shown = YearMonth.parse(text(calendar, R.id.txtTitleGregorian)); shown.isAfter(YearMonth.from(day)); ) {
			calendar.findViewById(R.id.imgPreviousMonth).performClick();
			// The 10th always lies inside the new month, so finding its cell shows that month's
			// grid is built.
			LocalDate tenth = (shown = shown.minusMonths(1)).atDay(10);
			waitUntil(() -> text(calendar, R.id.txtTitleGregorian).equals(YearMonth.from(tenth).toString()) && cell(calendar, tenth) != null);
		}
	}

	/** The day cell of the month shown (or of a month built beside it). */
	protected static View cell(Activity calendar, LocalDate day) {
		return cell(calendar.findViewById(R.id.pager), day.toString());
	}

	private static View cell(View v, String day) {
		// A day cell is a view tagged with a GregorianCalendar for that day and with no background
		// set. Other views are searched depth first, and the first match is returned.
		if (v.getTag() instanceof GregorianCalendar && v.getBackground() == null
				&& day.equals(new SimpleDateFormat("yyyy-MM-dd").format(((GregorianCalendar) v.getTag()).getTime()))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = cell(((ViewGroup) v).getChildAt(i), day);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// The network that was active before any change, saved so online(true) can restore it.
	private NetworkInfo network;

	/** Takes the phone off the network (false) or puts it back on (true). */
	protected void online(boolean on) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved only once, so a second online(false) cannot overwrite it with null.
		if (network == null) {
			network = connectivity.getActiveNetworkInfo();
		}
		shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
	}

	/**
	 * Points the app at a server that answers every call with a JSON array where the app reads an object, so each
	 * call throws; backToStandIn ends it.
	 */
	static HttpServer garbageServer() throws IOException {
		// Binds loopback on port 0, so any free port is used.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			// Every request gets status 200 and this same SOAP body, whatever its path or method.
			byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><r><return>[]"
					+ "</return></r></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, reply.length);
			x.getResponseBody().write(reply);
			x.close();
		});
		s.start();
		// Switches the app to this server at once; every call goes here until backToStandIn.
		System.setProperty("selvinex.server", "http://127.0.0.1:" + s.getAddress().getPort());
		return s;
	}

	/** Stops a server from garbageServer() and points the app at the stand-in server again. */
	protected void backToStandIn(HttpServer broken) {
		// stop(0) closes the server at once, without waiting for open exchanges.
		broken.stop(0);
		System.setProperty("selvinex.server", server.url());
	}
}
