/*
 * Opens the sleep panel for last night. It first checks that the panel shows the no-network prompt
 * when offline, then checks the times, durations and percentages it shows, and that its chart is a
 * MyTestView1.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.selvinex.ssq.R;
import com.selvinex.util.MyTestView1;

import org.junit.Test;

public class HealthSleepDetailTest extends HealthTestBase {
	@Test
	public void sleepPanelOpensLastNight() {
		synchronized (server) {
			// Every night's dream share becomes 18.25%, which the panel shows as the whole number
			// 18% on jietxt4.
			records("sleepUserInfo").forEach(night -> night.put("dreamPercent", "18.25%"));
		}
		openHealth();
		online(false);
		clickForToast(child("HealthMain"), R.id.sleepinfo, "请打开网络连接");
		online(true);
		Activity detail = tap(child("HealthMain"), R.id.sleepinfo, "SleepMain");
		assertEquals("23:10:00-06:40:00", text(detail, R.id.jietxt2));
		// Hours are zero-padded to two digits.
		assertEquals("02小时10分", text(detail, R.id.jietxt9));
		assertEquals("18%", text(detail, R.id.jietxt4));
		assertEquals("30%", text(detail, R.id.jietxt10));
		assertEquals("51%", text(detail, R.id.jietxt14));
		assertTrue(((LinearLayout) detail.findViewById(R.id.mylayout3)).getChildAt(0) instanceof MyTestView1);
	}
}
