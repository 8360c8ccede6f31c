package com.selvinex;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.view.CalendarActivity;
import com.selvinex.view.HealthActivity;
import com.selvinex.view.MainActivity;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

/** Opens the Health tab as the user does: a tap on the first member of the family circle. */
public abstract class HealthTestBase extends AppTestBase {
	protected MainActivity main;
	protected HealthActivity health;

	protected void openHealth() {
		main = loggedIn(PHONE);
		ActivityGroup home = (ActivityGroup) main.getLocalActivityManager().getActivity("主页");
		waitUntil(() -> home.getLocalActivityManager().getActivity("FamilyCircle") != null);
		ListView list = (ListView) home.getLocalActivityManager().getActivity("FamilyCircle").findViewById(R.id.lview_family_circle);
		waitUntil(() -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil(() -> main.getTabHost().getCurrentTab() == 1 && !MainActivity.proDialog.isShowing());
		health = (HealthActivity) main.getLocalActivityManager().getActivity("健康");
	}

	/** The Health tab's child screen of that id, null when not shown. */
	protected Activity child(String id) {
		return health.getLocalActivityManager().getActivity(id);
	}

	/** Taps a view of screen a and waits until screen next is shown and loaded. */
	protected Activity tap(Activity a, int viewId, String next) {
		a.findViewById(viewId).performClick();
		waitUntil(() -> child(next) != null && !MainActivity.proDialog.isShowing());
		return child(next);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Starts the screen the app asked for over the app, which pauses. */
	protected <T extends Activity> ActivityController<T> startAsked(Class<T> type) {
		Intent[] intent = new Intent[1];
		waitUntil(() -> (intent[0] = nextStarted()) != null);
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		return Robolectric.buildActivity(type, intent[0]).setup();
	}

	/** Waits until the screen started over the app finishes, then the app resumes. */
	protected void closed(ActivityController<? extends Activity> top) {
		waitUntil(() -> top.get().isFinishing());
		top.pause().stop().destroy();
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
	}

	/** Taps the calendar icon of the Health tab. */
	protected ActivityController<CalendarActivity> openCalendar() {
		health.findViewById(R.id.hcalendar1).performClick();
		return startAsked(CalendarActivity.class);
	}

	/** The day cell of the month shown (yyyy-MM-dd). */
	protected static View cell(CalendarActivity calendar, String day) {
		return cell(calendar.findViewById(R.id.pager), day);
	}

	private static View cell(View v, String day) {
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
}
