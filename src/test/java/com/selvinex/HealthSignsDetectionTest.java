/*
 * Opens the vital-signs panel from the Health summary and checks its rows for the week. It then
 * picks a day two days back in the calendar and checks that the panel shows that day's date and
 * only the rows up to it.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.view.CalendarActivity;
import com.selvinex.view.MainActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class HealthSignsDetectionTest extends HealthTestBase {
	@Test
	public void vitalsPanelShowsTheWeekAndCalendarPicksTheDay() {
		openHealth();
		Activity signs = tap(child("HealthMain"), R.id.juxiinfo1, "BodyCheckMain");
		LinearLayout rows = (LinearLayout) signs.findViewById(R.id.llayout_signs_detection_list);
		LocalDate today = LocalDate.now(), twoDaysAgo = today.minusDays(2);
		// The sample has two days of vitals in the current week, and the newest comes first.
		assertEquals(2, rows.getChildCount());
		assertEquals(today + "  血压 118/76  心率 72  血氧 97  体温 36.6", ((TextView) rows.getChildAt(0)).getText().toString());

		// a day picked in the calendar shows the week up to that day
		ActivityController<CalendarActivity> calendar = openCalendar();
		showMonth(calendar.get(), twoDaysAgo);
		// Focusing the cell picks the day, and closing the calendar hands the pick back to the
		// panel.
		cell(calendar.get(), twoDaysAgo).requestFocus();
		closed(calendar);
		waitUntil(() -> !MainActivity.proDialog.isShowing());
		assertEquals(twoDaysAgo.toString(), text(signs, R.id.tview_signs_detection_date));
		assertEquals(1, rows.getChildCount());
		// The first 10 characters of a row are its ISO date.
		assertEquals(twoDaysAgo.toString(), ((TextView) rows.getChildAt(0)).getText().toString().substring(0, 10));
	}
}
