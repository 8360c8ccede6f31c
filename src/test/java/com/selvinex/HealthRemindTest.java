/*
 * Checks the reminder list the Health tab opens with its remind button: the rows, opening one
 * reminder and closing it again, and the reminder calendar's month arrows. A second test checks
 * that the progress dialog ends both without a network and when the call fails. The failing call
 * is made against the server from garbageServer, and backToStandIn is called before the layout is
 * checked.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.selvinex.ssq.R;
import com.selvinex.view.CalendarActivity;
import com.selvinex.view.MainActivity;
import com.selvinex.view.RemindContentActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import java.time.YearMonth;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class HealthRemindTest extends HealthTestBase {
	@Test
	public void remindButtonListsRemindersAndOpensOne() {
		openHealth();
		Activity remind = tap(health, R.id.jxfanhui, "SleepRemind");
		ListView list = (ListView) remind.findViewById(R.id.remindlist2);
		// The list fills in asynchronously, so the test waits for its single row before reading
		// it.
		waitUntil(() -> list.getChildCount() == 1);
		assertEquals(View.VISIBLE, remind.findViewById(R.id.remindlayout).getVisibility());
		assertEquals("该睡觉了", text(list.getChildAt(0), R.id.remind_title));

		list.getChildAt(0).findViewById(R.id.remind_view).performClick();
		// Takes the RemindContentActivity start that the click asked for and runs it.
		ActivityController<RemindContentActivity> content = startAsked(RemindContentActivity.class);
		assertEquals("该睡觉了", text(content.get(), R.id.myremindtitle));
		assertEquals("李大山：请在22:30前上床休息", text(content.get(), R.id.mycontent));
		content.get().findViewById(R.id.remindclose).performClick();
		closed(content);
		// the list stays as it was, without a new request
		assertEquals(View.VISIBLE, remind.findViewById(R.id.remindlayout).getVisibility());
		assertEquals(false, MainActivity.proDialog.isShowing());

		// the reminders' calendar turns a month with each arrow
		CalendarActivity calendar = openCalendar().get();
		// Next once and then previous twice leaves the calendar one month before now.
		calendar.findViewById(R.id.imgNextMonth).performClick();
		assertEquals(YearMonth.now().plusMonths(1).toString(), text(calendar, R.id.txtTitleGregorian));
		calendar.findViewById(R.id.imgPreviousMonth).performClick();
		calendar.findViewById(R.id.imgPreviousMonth).performClick();
		assertEquals(YearMonth.now().minusMonths(1).toString(), text(calendar, R.id.txtTitleGregorian));
	}

	@Test
	public void remindListWithoutNetworkOrWithAFailingCallEndsItsProgress() throws IOException {
		openHealth();
		online(false);
		clickForToast(health, R.id.jxfanhui, "请打开网络连接");
		assertFalse(MainActivity.proDialog.isShowing());

		online(true);
		// A second tap on the remind button shows HealthMain again, so the next click opens the
		// list anew.
		tap(health, R.id.jxfanhui, "HealthMain");
		HttpServer broken = garbageServer();
		health.findViewById(R.id.jxfanhui).performClick();
		// Waits for the progress dialog to close by itself after the failing call.
		waitUntil(() -> !MainActivity.proDialog.isShowing());
		backToStandIn(broken);
		// After the failed load the remind layout stays GONE.
		assertEquals(View.GONE, child("SleepRemind").findViewById(R.id.remindlayout).getVisibility());
	}
}
