/*
 * Gives settings tests one entry point: openSettings logs in as PHONE and shows tab 3. It keeps
 * that tab's ActivityGroup in tab and returns its SettingBasic page.
 */
package com.selvinex;

import android.app.Activity;
import android.app.ActivityGroup;

/** Opens the Settings tab from the launcher, logged in as PHONE. */
public abstract class SettingsTestBase extends AppTestBase {
	/** Logs in, taps the Settings tab and returns its first page. */
	protected Activity openSettings() {
		loggedIn(PHONE).getTabHost().setCurrentTab(3);
		tab = (ActivityGroup) main.getLocalActivityManager().getActivity("设置");
		return child("SettingBasic");
	}
}
