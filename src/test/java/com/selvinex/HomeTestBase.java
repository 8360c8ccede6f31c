package com.selvinex;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.selvinex.ssq.R;
import com.selvinex.view.HomeActivity;
import com.selvinex.view.MainActivity;

import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowToast;

/** Opens the Home tab from the launcher, logged in as PHONE; the sample data's second terminal is offered as 20002. */
public abstract class HomeTestBase extends AppTestBase {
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
