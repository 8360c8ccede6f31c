/*
 * Opens the Health tab on the first family member and checks the summary values taken from the
 * server sample: name, heart rate, blood pressure, temperature, sleep quality and blood sugar.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selvinex.ssq.R;

import java.time.LocalDate;

import org.junit.Test;

public class HealthSummaryTest extends HealthTestBase {
	@Test
	public void tapOnMemberShowsTodaysHealthAndSleep() {
		synchronized (server) {
			// the newest night is last night's at any hour (the server counts tonight's from noon on)
			records("sleepUserInfo").removeIf(night -> LocalDate.now().toString().equals(night.get("date")));
		}
		openHealth();
		Activity summary = child("HealthMain");
		assertEquals("爷爷", text(health, R.id.healname1));
		// With tonight's record removed above, 86 is last night's quality whatever the hour.
		assertEquals("72", text(summary, R.id.healthdata1));
		assertEquals("118", text(summary, R.id.healthdata2));
		assertEquals("36.6", text(summary, R.id.healthdata51));
		assertEquals("86", text(summary, R.id.quality1));
		assertEquals("5.4", text(summary, R.id.tview_blood_sugar_result));
	}
}
