package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.view.CalendarActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class HealthCalendarTest extends HealthTestBase {
	static String day(int monthsBack, int daysBack) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -monthsBack);
		c.add(Calendar.DATE, -daysBack);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static Integer flag(CalendarActivity calendar, String day) {
		View cell = cell(calendar, day);
		ColorDrawable color = (ColorDrawable) cell.findViewById(R.id.txtCellLunar).getBackground();
		return color == null ? null : color.getColor();
	}

	@Test
	public void monthShowsFlagsSwipesAndPickReloadsHistory() {
		openHealth();
		tap(tap(child("HealthMain"), R.id.sleepinfo, "SleepMain"), R.id.jiels, "SleepHistory");
		ActivityController<CalendarActivity> controller = openCalendar();
		CalendarActivity calendar = controller.get();
		assertEquals(day(0, 0).substring(0, 7), text(calendar, R.id.txtTitleGregorian));
		assertEquals(0xFF00FF00, (int) flag(calendar, day(0, 1)));
		assertEquals(0xFFFF0000, (int) flag(calendar, day(0, 2)));
		// the month before, built beside it, has no flags of its own
		assertNull(flag(calendar, day(1, 2).substring(0, 8) + "13"));

		calendar.findViewById(R.id.imgPreviousMonth).performClick();
		waitUntil(() -> text(calendar, R.id.txtTitleGregorian).equals(day(1, 0).substring(0, 7)));
		calendar.findViewById(R.id.imgNextMonth).performClick();
		waitUntil(() -> text(calendar, R.id.txtTitleGregorian).equals(day(0, 0).substring(0, 7)));
		assertEquals(0xFFFF0000, (int) flag(calendar, day(0, 2)));

		// picking a day reloads the sleep history up to that day
		cell(calendar, day(0, 2)).requestFocus();
		closed(controller);
		waitUntil(() -> !com.selvinex.view.MainActivity.proDialog.isShowing());
		TextView first = (TextView) ((LinearLayout) child("SleepHistory").findViewById(R.id.mylayout1)).getChildAt(0);
		assertEquals("睡眠质量 72", first.getText().toString().split("  ")[1]);
	}
}
