package com.selvinex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.selvinex.ssq.R;
import com.selvinex.view.HomeActivity;
import com.selvinex.view.MainActivity;

import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/** Opens the Home tab from the launcher, logged in as PHONE; the sample data's second terminal is offered as 20002. */
@Config(shadows = {HomeTestBase.RealTabHost.class, HomeTestBase.RealTabSpec.class, HomeTestBase.RealTabActivity.class,
		HomeTestBase.RealActivityGroup.class, HomeTestBase.NoSandbox.class})
public abstract class HomeTestBase extends AppTestBase {
	// Robolectric's own shadows fake the tab host and activity groups; these let the real ones run
	@Implements(android.widget.TabHost.class) public static class RealTabHost extends ShadowViewGroup {}
	@Implements(android.widget.TabHost.TabSpec.class) public static class RealTabSpec {}
	@Implements(android.app.TabActivity.class) public static class RealTabActivity extends ShadowActivity {}
	@Implements(android.app.ActivityGroup.class) public static class RealActivityGroup extends ShadowActivity {}
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) { return false; }
	}

	protected MainActivity main;
	protected HomeActivity home;

	@SuppressWarnings("unchecked")
	protected void openHome(boolean terminalAccepts) {
		synchronized (server) {
			for (Object d : (List<?>) server.data().get("devices")) {
				if ("D002".equals(((Map<String, Object>) d).get("deviceID"))) {
					((Map<String, Object>) d).put("deviceID", "20002");
					((Map<String, Object>) d).put("autoAccept", String.valueOf(terminalAccepts));
				}
			}
		}
		main = loggedIn(PHONE);
		home = (HomeActivity) main.getLocalActivityManager().getActivity("主页");
		waitUntil(() -> screen("FamilyCircle") != null && circle().getChildCount() > 0);
	}

	/** The Home tab's child screen of that id, null when not shown. */
	protected Activity screen(String id) {
		return home.getLocalActivityManager().getActivity(id);
	}

	protected ListView circle() {
		return (ListView) screen("FamilyCircle").findViewById(R.id.lview_family_circle);
	}

	protected void click(String screen, int id) {
		screen(screen).findViewById(id).performClick();
	}

	/** Clicks and waits until screen next is shown. */
	protected Activity go(String screen, int id, String next) {
		click(screen, id);
		waitUntil(() -> screen(next) != null);
		return screen(next);
	}

	protected void type(String screen, int id, String text) {
		((EditText) screen(screen).findViewById(id)).setText(text);
	}

	/** Clicks and waits for the app's message. */
	protected void clickForToast(String screen, int id, String toast) {
		ShadowToast.reset();
		click(screen, id);
		waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}
}
