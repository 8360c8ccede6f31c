/*
 * Draws the sleep history from three static lists that other screens fill before this one shows.
 * show() runs on every resume and again whenever the jhbs.date2.update broadcast arrives. It
 * clears each layout before adding views, so repeated redraws never stack. The receiver is
 * registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
 * activity.
 */
package com.selvinex.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.MyTestView;
import com.selvinex.util.MyTestView3;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Sleep history of the chosen member: in-bed chart, sleep quality and sign status per day.
 * The lists are filled by SleepMainActivity (last days) or CalendarActivity (days up to mydate).
 */
public class SleepHistoryActivity extends Activity {
	/** "M月d号;quality" per day (SleepQualityDataArray.getAdapterList) */
	public static List<String> qualityList = null;
	/** "M月d号;heartbeat,breath,noBreathNum" per day (SignStatusDataArray.getAdapterList) */
	public static List<String> signStatusList = null;
	/** "M月d号;[in,out],,[in,out]" per day (SleepInBedTimeListDataArray.getAdapterList) */
	public static List<String> inBedTimeList = null;
	/** Last day asked for in the calendar; null = yesterday, where the default week ends */
	public static Date mydate = null;

	/** The old version's calendar loads the week through RequestFollows job 5, which ends with jhbs.date2.update. */
	private final BroadcastReceiver dateLoaded = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			GlobalBill.dismissProgress();
			show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		registerReceiver(dateLoaded, new IntentFilter("jhbs.date2.update"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(dateLoaded);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalBill.m_intCurrentStep = 4;
		MainActivity.healthdate5 = 6;
		show();
	}

	private void show() {
		Calendar yesterday = Calendar.getInstance();
		// With mydate null, the header shows yesterday's date.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		((TextView) findViewById(R.id.tview_sleep_history_date)).setText(
				new SimpleDateFormat("yyyy-MM-dd").format(mydate == null ? yesterday.getTime() : mydate));

		LinearLayout chart = (LinearLayout) findViewById(R.id.mylayout);
		chart.removeAllViews();
		if (inBedTimeList != null) {
			// When there is no in-bed list, a MyTestView3 built without any list takes the chart's
			// place.
			chart.addView(new MyTestView(this, null, inBedTimeList));
		} else {
			chart.addView(new MyTestView3(this, null));
		}

		addRows((LinearLayout) findViewById(R.id.mylayout1), qualityList, "睡眠质量 ");
		addRows((LinearLayout) findViewById(R.id.mylayout2), signStatusList, "心率,呼吸,呼吸暂停 ");
	}

	/**
	 * One text row per day, "-1" (no data) shown as "--".
	 */
	private void addRows(LinearLayout layout, List<String> list, String label) {
		layout.removeAllViews();
		// A null list leaves the layout empty after the clearing above.
		if (list == null) {
			return;
		}
		for (String item : list) {
			String[] parts = item.split(";");
			// Every '-1' in the value becomes '--', e.g. a status of '72,-1,-1' shows as
			// '72,--,--'. An item with no ';' shows its whole text followed by '--'.
			String value = parts.length > 1 ? parts[1].replace("-1", "--") : "--";
			TextView row = new TextView(this);
			row.setText(parts[0] + "  " + label + value);
			layout.addView(row);
		}
	}
}
