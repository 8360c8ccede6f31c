package com.selvinex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selvinex.ssq.R;
import com.selvinex.view.CalendarActivity;
import com.selvinex.view.HealthActivity;
import com.selvinex.view.MainActivity;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

/** Opens the Health tab as the user does: a tap on the first member of the family circle. */
public abstract class HealthTestBase extends HomeTestBase {
	protected HealthActivity health;

	protected void openHealth() {
		openHome();
		circle().performItemClick(circle().getChildAt(0), 0, 0);
		waitUntil(() -> main.getTabHost().getCurrentTab() == 1 && !MainActivity.proDialog.isShowing());
		tab = health = (HealthActivity) main.getLocalActivityManager().getActivity("健康");
	}

	/** The live records of that kind (healthFlag, sleepUserInfo, ...) of the member shown, U01 of terminal 10001. */
	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> records(String kind) {
		return ((List<Map<String, List<Map<String, Object>>>>) device("10001").get("users")).get(0).get(kind);
	}

	/** Starts the screen the app asked for over the app, which pauses. */
	protected <T extends Activity> ActivityController<T> startAsked(Class<T> type) {
		Intent intent = waitForStarted();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		return Robolectric.buildActivity(type, intent).setup();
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

	/** Steps the calendar back to the month of that day, and waits until that month is shown. */
	protected static void showMonth(CalendarActivity calendar, LocalDate day) {
		for (YearMonth shown = YearMonth.parse(text(calendar, R.id.txtTitleGregorian)); shown.isAfter(YearMonth.from(day)); ) {
			calendar.findViewById(R.id.imgPreviousMonth).performClick();
			LocalDate tenth = (shown = shown.minusMonths(1)).atDay(10);
			waitUntil(() -> text(calendar, R.id.txtTitleGregorian).equals(YearMonth.from(tenth).toString()) && cell(calendar, tenth) != null);
		}
	}

	/** The day cell of the month shown (or of a month built beside it). */
	protected static View cell(CalendarActivity calendar, LocalDate day) {
		return cell(calendar.findViewById(R.id.pager), day.toString());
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
