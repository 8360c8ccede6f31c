/*
 * Drives the calendar opened from the Health tab. One test checks the day flags it colours from
 * the server sample, turning the page to other months, how picking a day reloads the sleep
 * history, and how a month the server gains later is fetched. The other test checks that without a
 * network the calendar shows a prompt instead of loading, and that its own progress dialog still
 * closes. Flags are read through the background colour of each day cell's lunar text view.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.ProgressDialog;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.view.CalendarActivity;
import com.selvinex.view.MainActivity;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HealthCalendarTest extends HealthTestBase {
	/**
	 * Returns the colour of the lunar text view's background for that day, or null when it has
	 * none. Any background other than a ColorDrawable would fail the cast.
	 */
	static Integer flag(CalendarActivity calendar, LocalDate day) {
		ColorDrawable color = (ColorDrawable) cell(calendar, day).findViewById(R.id.txtCellLunar).getBackground();
		return color == null ? null : color.getColor();
	}

	@Test
	public void monthShowsFlagsSwipesAndPickReloadsHistory() {
		openHealth();
		tap(tap(child("HealthMain"), R.id.sleepinfo, "SleepMain"), R.id.jiels, "SleepHistory");
		ActivityController<CalendarActivity> controller = openCalendar();
		CalendarActivity calendar = controller.get();
		LocalDate today = LocalDate.now(), yesterday = today.minusDays(1), twoDaysAgo = today.minusDays(2);
		// The title is compared with the yyyy-MM prefix of today's ISO date.
		assertEquals(today.toString().substring(0, 7), text(calendar, R.id.txtTitleGregorian));
		// the sample's flags of the last days (on the 1st and 2nd of a month, back in the month before)
		showMonth(calendar, twoDaysAgo);
		// Opaque green for yesterday and opaque red for two days ago, as the sample data gives
		// them.
		assertEquals(0xFF00FF00, (int) flag(calendar, yesterday));
		assertEquals(0xFFFF0000, (int) flag(calendar, twoDaysAgo));
		// the month before, built beside it, has no flags of its own
		assertNull(flag(calendar, twoDaysAgo.minusMonths(1).withDayOfMonth(13)));

		// picking a day reloads the sleep history up to that day, and closing the calendar picks nothing again
		cell(calendar, twoDaysAgo).requestFocus();
		closed(controller);
		assertFalse(MainActivity.proDialog.isShowing());
		assertEquals(twoDaysAgo.toString(), text(child("SleepHistory"), R.id.tview_sleep_history_date));
		TextView first = (TextView) ((LinearLayout) child("SleepHistory").findViewById(R.id.mylayout1)).getChildAt(0);
		// History rows join the date and the value with a double space, so index 1 is the value
		// part, e.g. the quality label with 72.
		assertEquals("睡眠质量 72", first.getText().toString().split("  ")[1]);
		// the history button shows the week up to yesterday again, under its date
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil(() -> child("SleepMain") != null);
		assertEquals(yesterday.toString(), text(tap(child("SleepMain"), R.id.jiels, "SleepHistory"), R.id.tview_sleep_history_date));

		// back to the last December before this month, whose flags are fetched when shown
		LocalDate lastDecember = today.minusMonths(today.getMonthValue()).withDayOfMonth(10);
		// The server's record lists are changed under its lock, because its handler thread reads
		// them at the same time.
		synchronized (server) {
			Map<String, Object> flag = new HashMap<>();
			flag.put("healthCheckTime", lastDecember.toString());
			flag.put("healthFlag", "0");
			flag.put("healthCheckStatus", "2");
			records("healthFlag").add(flag);
		}
		// A fresh calendar is opened, so the added December flag can only appear if the month is
		// fetched when it is shown.
		CalendarActivity again = openCalendar().get();
		showMonth(again, lastDecember);
		assertEquals(0xFFFF0000, (int) flag(again, lastDecember));
	}

	@Test
	public void withoutNetworkTheCalendarPromptsInsteadOfLoading() {
		openHealth();
		tap(tap(child("HealthMain"), R.id.sleepinfo, "SleepMain"), R.id.jiels, "SleepHistory");
		online(false);
		clickForToast(health, R.id.hcalendar1, "请打开网络连接");
		assertFalse(MainActivity.proDialog.isShowing());
		// No activity was started, so the calendar never opened.
		assertNull(nextStarted());

		online(true);
		CalendarActivity calendar = openCalendar().get();
		// The network goes off only after the calendar is open, so the failure hits the page turn
		// and not the opening.
		online(false);
		// the month before is not loaded yet: the page turns and the calendar's own progress closes
		clickForToast(calendar, R.id.imgPreviousMonth, "请打开网络连接");
		assertFalse(((ProgressDialog) ReflectionHelpers.getField(calendar, "proDialog")).isShowing());
		assertEquals(YearMonth.now().minusMonths(1).toString(), text(calendar, R.id.txtTitleGregorian));
		// a picked day loads nothing, and the calendar stays open
		LocalDate tenth = YearMonth.now().minusMonths(1).atDay(10);
		waitUntil(() -> cell(calendar, tenth) != null);
		// Clears earlier toasts, so the wait below only sees a prompt caused by the pick and not
		// the one from the page turn.
		ShadowToast.reset();
		cell(calendar, tenth).requestFocus();
		waitToast("请打开网络连接");
		assertFalse(MainActivity.proDialog.isShowing());
		// The calendar stays open after a failed pick.
		assertFalse(calendar.isFinishing());
	}
}
