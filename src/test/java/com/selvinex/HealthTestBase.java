/*
 * Test base for the Health tab screens. It opens the tab through the Home tab and holds the tab's
 * activity for the helpers and tests that follow.
 */
package com.selvinex;

import com.selvinex.ssq.R;
import com.selvinex.view.CalendarActivity;
import com.selvinex.view.HealthActivity;
import com.selvinex.view.MainActivity;

import org.robolectric.android.controller.ActivityController;

/** Opens the Health tab as the user does: a tap on the first member of the family circle. */
public abstract class HealthTestBase extends HomeTestBase {
	/**
	 * Null until openHealth runs; also stored in the base field tab.
	 */
	protected HealthActivity health;

	protected void openHealth() {
		openHome();
		circle().performItemClick(circle().getChildAt(0), 0, 0);
		// The tab switch and the data load finish asynchronously, so the test waits for tab index
		// 1 and for the progress dialog to close.
		waitUntil(() -> main.getTabHost().getCurrentTab() == 1 && !MainActivity.proDialog.isShowing());
		tab = health = (HealthActivity) main.getLocalActivityManager().getActivity("健康");
	}

	/** Taps the calendar icon of the Health tab. */
	protected ActivityController<CalendarActivity> openCalendar() {
		health.findViewById(R.id.hcalendar1).performClick();
		// The click only asks for CalendarActivity; startAsked starts it and returns its
		// controller.
		return startAsked(CalendarActivity.class);
	}
}
