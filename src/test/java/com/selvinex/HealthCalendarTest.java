package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.view.CalendarActivity;
import com.selvinex.view.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	@SuppressWarnings("unchecked")
	List<Map<String, List<Object>>> users() {
		return (List<Map<String, List<Object>>>) ((List<Map<String, Object>>) server.data().get("devices")).get(0).get("users");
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

		// picking a day reloads the sleep history up to that day
		cell(calendar, day(0, 2)).requestFocus();
		waitUntil(() -> !MainActivity.proDialog.isShowing());
		closed(controller);
		TextView first = (TextView) ((LinearLayout) child("SleepHistory").findViewById(R.id.mylayout1)).getChildAt(0);
		assertEquals("睡眠质量 72", first.getText().toString().split("  ")[1]);

		// back to the last December before this month, whose flags are fetched when shown
		int back = Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER ? 12 : Calendar.getInstance().get(Calendar.MONTH) + 1;
		String lastDecember = day(back, 0).substring(0, 8) + "10";
		synchronized (server) {
			Map<String, Object> flag = new HashMap<>();
			flag.put("healthCheckTime", lastDecember);
			flag.put("healthFlag", "0");
			flag.put("healthCheckStatus", "2");
			users().get(0).get("healthFlag").add(flag);
		}
		CalendarActivity again = openCalendar().get();
		for (int i = 1; i <= back; i++) {
			again.findViewById(R.id.imgPreviousMonth).performClick();
			String month = day(i, 0).substring(0, 7);
			waitUntil(() -> text(again, R.id.txtTitleGregorian).equals(month) && cell(again, month + "-10") != null);
		}
		assertEquals(0xFFFF0000, (int) flag(again, lastDecember));
	}
}
