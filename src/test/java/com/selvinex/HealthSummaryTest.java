package com.selvinex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selvinex.ssq.R;

import org.junit.Test;

public class HealthSummaryTest extends HealthTestBase {
	@Test
	public void tapOnMemberShowsTodaysHealthAndSleep() {
		openHealth();
		Activity summary = child("HealthMain");
		assertEquals("爷爷", text(health, R.id.healname1));
		assertEquals("72", text(summary, R.id.healthdata1));
		assertEquals("118", text(summary, R.id.healthdata2));
		assertEquals("36.6", text(summary, R.id.healthdata51));
		assertEquals("84", text(summary, R.id.quality1));
		assertEquals("5.4", text(summary, R.id.tview_blood_sugar_result));
	}
}
