package com.selvinex;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.TextView;

/** Opens the Settings tab from the launcher, logged in as PHONE. */
public abstract class SettingsTestBase extends AppTestBase {
	protected ActivityGroup settings;

	/** Logs in, taps the Settings tab and returns its first page. */
	protected Activity openSettings() {
		android.app.TabActivity main = loggedIn(PHONE);
		main.getTabHost().setCurrentTab(3);
		settings = (ActivityGroup) main.getLocalActivityManager().getActivity("设置");
		return page("SettingBasic");
	}

	/** The Settings tab's page of that id, null when not shown. */
	protected Activity page(String id) {
		return settings.getLocalActivityManager().getActivity(id);
	}

	/** Taps a view of page a and waits until page next is shown. */
	protected Activity tap(Activity a, int viewId, String next) {
		a.findViewById(viewId).performClick();
		waitUntil(() -> page(next) != null);
		return page(next);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
