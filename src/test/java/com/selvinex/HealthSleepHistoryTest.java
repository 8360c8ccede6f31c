/*
 * Checks the sleep history reached from the sleep panel. It has a chart, seven quality rows for
 * the week up to yesterday with the newest first, and rows for heart rate, breathing and pauses.
 * The back key returns to the sleep panel. Without a network the history button shows a prompt;
 * with a failing call the history still opens, but with no rows.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.util.MyTestView;
import com.selvinex.view.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

public class HealthSleepHistoryTest extends HealthTestBase {
	@Test
	public void historyButtonShowsTheWeekAndBackReturnsToDetail() {
		openHealth();
		Activity detail = tap(child("HealthMain"), R.id.sleepinfo, "SleepMain");
		Activity history = tap(detail, R.id.jiels, "SleepHistory");
		assertTrue(((LinearLayout) history.findViewById(R.id.mylayout)).getChildAt(0) instanceof MyTestView);
		LinearLayout quality = (LinearLayout) history.findViewById(R.id.mylayout1);
		// One row for each of the seven days up to yesterday.
		assertEquals(7, quality.getChildCount());
		// the week up to yesterday, newest first
		assertEquals(day(1) + "  睡眠质量 86", ((TextView) quality.getChildAt(0)).getText().toString());
		// Row 3 is four days back; a day without a quality value shows two dashes.
		assertEquals(day(4) + "  睡眠质量 --", ((TextView) quality.getChildAt(3)).getText().toString());
		assertEquals(day(2) + "  心率,呼吸,呼吸暂停 64,17,2",
				((TextView) ((LinearLayout) history.findViewById(R.id.mylayout2)).getChildAt(1)).getText().toString());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil(() -> child("SleepMain") != null);
		assertNotNull(text(child("SleepMain"), R.id.jietxt2));
	}

	@Test
	public void historyButtonWithoutNetworkOrWithFailingCallsEndsItsProgress() throws IOException {
		openHealth();
		Activity detail = tap(child("HealthMain"), R.id.sleepinfo, "SleepMain");
		online(false);
		// Offline, the button shows the prompt and the progress dialog must close.
		clickForToast(detail, R.id.jiels, "请打开网络连接");
		assertFalse(MainActivity.proDialog.isShowing());

		online(true);
		HttpServer broken = garbageServer();
		// the history opens as after a failed load, without the week
		Activity history = tap(detail, R.id.jiels, "SleepHistory");
		backToStandIn(broken);
		// The failed load leaves the quality list with no rows at all.
		assertEquals(0, ((LinearLayout) history.findViewById(R.id.mylayout1)).getChildCount());
	}

	/** A day as the history labels it, e.g. 12月14号. */
	static String day(int daysBack) {
		// The month and day are zero-padded by the MM and dd pattern.
		return LocalDate.now().minusDays(daysBack).format(DateTimeFormatter.ofPattern("MM月dd号"));
	}
}
