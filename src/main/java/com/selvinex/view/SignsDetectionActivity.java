/*
 * Shows one row per day of vital signs for the chosen member, over the week ending on startTime.
 * onResume either fetches anew, when GlobalBill.m_boolCanRefreshSignsDetectionData is set, or
 * redraws from the static day maps left by the last fetch. A fetch runs getHashMap for blood
 * pressure, oxygen and temperature on a new thread, each call replacing only its own maps.
 * showSigns then merges the days of all five maps on the main thread. The maps and startTime are
 * static, so they outlive this activity and are shared with whatever code sets them.
 */
package com.selvinex.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.data.HealthData;
import com.selvinex.data.HealthDataArray;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.physiologicalcheck.BloodPressureDevice;
import com.selvinex.physiologicalcheck.OxygenDevice;
import com.selvinex.physiologicalcheck.TemperatureDevice;
import com.selvinex.ssq.R;
import com.selvinex.util.GlobalBill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Vital signs of the chosen member per day (blood pressure, heart rate, oxygen, temperature) for the
 * week up to startTime. CalendarActivity sets startTime and m_boolCanRefreshSignsDetectionData.
 */
public class SignsDetectionActivity extends Activity {
	/** yyyy-MM-dd */
	public static String startTime = null;
	/** day -> diastolic / oxygen saturation / heart rate / systolic / temperature */
	public static HashMap<String, String> diastolicMap, saturationMap, heartRateMap, systolicMap, temperatureMap;

	/**
	 * Held so onDestroy can unsubscribe, which stops the main-thread callbacks from reaching a
	 * destroyed activity.
	 */
	private Subscription m_subscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main3);
		// Each creation resets startTime to today, replacing any day left by an earlier instance.
		startTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalBill.m_intCurrentStep = 3;
		MainActivity.healthdate5 = 1;
		((TextView) findViewById(R.id.tview_signs_detection_date)).setText(startTime);
		if (GlobalBill.m_boolCanRefreshSignsDetectionData) {
			// The flag is cleared before the fetch, so the next resume redraws from the stored
			// maps unless the flag is set again.
			GlobalBill.m_boolCanRefreshSignsDetectionData = false;
			observableAsGetSignsData();
		} else {
			showSigns();
		}
	}

	private void observableAsGetSignsData() {
		// With no network nothing is fetched and no dialog is shown, and the list keeps what it
		// showed before.
		if (GlobalBill.isNetworkConnected(getApplicationContext())) {
			GlobalBill.displayProgressMessage("正在加载体征数据", "请稍等！");
			m_subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
				@Override
				public void call(Subscriber<? super Integer> subscriber) {
					if (!subscriber.isUnsubscribed()) {
						try {
							// The three kinds are fetched one after another. getHashMap reports
							// failure by returning -1, not by throwing, so a failed kind still
							// reaches onNext with its maps null and shows as '--'. Only an
							// exception goes to onError.
							getHashMap(1);
							getHashMap(2);
							getHashMap(4);
							subscriber.onNext(0);
							subscriber.onCompleted();
						} catch (Exception e) {
							subscriber.onError(e);
						}
					}
				}
			}).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
					new Subscriber<Integer>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							// On error the dialog is closed, but showSigns is not called.
							GlobalBill.dismissProgress();
						}

						@Override
						public void onNext(Integer result) {
							GlobalBill.dismissProgress();
							showSigns();
						}
					});
		}
	}

	/**
	 * 1 = blood pressure (diastolicMap, systolicMap, heartRateMap), 2 = oxygen (saturationMap),
	 * 4 = temperature (temperatureMap), for the 7 days up to startTime. The maps of that kind are
	 * null when the call fails.
	 * Only the first reading of a day is kept.
	 */
	public int getHashMap(int myflag) {
		FieldArray fieldArray = new FieldArray();
		fieldArray.addElem(new Field("deviceUserID", HomeActivity.userid));
		// the week back from the end of startTime's day
		String dayAfter = startTime;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// dayAfter is startTime plus one day, so the span is counted from the midnight that
			// ends startTime's day. If startTime does not parse, dayAfter stays equal to
			// startTime.
			dayAfter = format.format(new Date(format.parse(startTime).getTime() + 24 * 3600 * 1000L));
		} catch (ParseException e) {
		}
		fieldArray.addElem(new Field("timeSpan", dayAfter + " 00:00:00;0,0,-7,"));
		ReturnMessage msg = new ReturnMessage();
		int result;
		if (myflag == 1) {
			// This kind's maps are cleared first, so a failed call leaves them null rather than
			// holding the previous week's values.
			diastolicMap = systolicMap = heartRateMap = null;
			BloodPressureDevice device = new BloodPressureDevice();
			result = device.getBloodPressureData(msg, fieldArray);
			if (result == 0) {
				HealthDataArray array = device.getHealthDataArray(BloodPressureDevice.HEALTH_DATA_ARRAY_BLOOD_PRESSURE);
				diastolicMap = getDayMap(array, "diastolicVal");
				systolicMap = getDayMap(array, "shrinkVal");
				heartRateMap = getDayMap(array, "heartRate");
			}
		} else if (myflag == 2) {
			saturationMap = null;
			OxygenDevice device = new OxygenDevice();
			result = device.getOxygenData(msg, fieldArray);
			if (result == 0) {
				saturationMap = getDayMap(device.getHealthDataArray(OxygenDevice.HEALTH_DATA_ARRAY_OXYGEN), "saturation");
			}
		} else if (myflag == 4) {
			temperatureMap = null;
			TemperatureDevice device = new TemperatureDevice();
			result = device.getTemperatureData(msg, fieldArray);
			if (result == 0) {
				temperatureMap = getDayMap(device.getHealthDataArray(TemperatureDevice.HEALTH_DATA_ARRAY_TEMPERATURE), "temp1");
			}
		} else {
			// Any flag other than 1, 2 or 4 touches no map and reports -1.
			result = -1;
		}
		return result == 0 ? 0 : -1;
	}

	private HashMap<String, String> getDayMap(HealthDataArray array, String fieldName) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < array.getElemCount(); i++) {
			HealthData data = (HealthData) array.getObjectAt(i);
			// The day key is the text before the first space of launchDateTime. Readings at two
			// times of one day therefore share a key, and the one earlier in the array wins.
			String day = data.getFieldValue("launchDateTime").split(" ")[0];
			if (map.get(day) == null) {
				map.put(day, data.getFieldValue(fieldName));
			}
		}
		return map;
	}

	/**
	 * One row per day that has any reading, newest first.
	 */
	private void showSigns() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.llayout_signs_detection_list);
		layout.removeAllViews();
		List<String> days = new ArrayList<String>();
		// Builds the union of the days of every non-null map. The contains check keeps each day
		// once, even when several kinds have readings on it.
		for (HashMap<String, String> map : new HashMap[] {diastolicMap, saturationMap, heartRateMap, systolicMap, temperatureMap}) {
			if (map != null) {
				for (String day : map.keySet()) {
					if (!days.contains(day)) {
						days.add(day);
					}
				}
			}
		}
		// yyyy-MM-dd strings sort the same way as the dates they spell, so reverse order puts the
		// newest day first.
		Collections.sort(days, Collections.reverseOrder());
		((TextView) findViewById(R.id.tview_signs_detection_none)).setText(days.isEmpty() ? "暂无体征数据" : "");
		for (String day : days) {
			TextView row = new TextView(this);
			// Blood pressure prints as systolic/diastolic, that is shrinkVal, then diastolicVal.
			row.setText(day + "  血压 " + value(systolicMap, day) + "/" + value(diastolicMap, day) + "  心率 " + value(heartRateMap, day)
					+ "  血氧 " + value(saturationMap, day) + "  体温 " + value(temperatureMap, day));
			layout.addView(row);
		}
	}

	private String value(HashMap<String, String> map, String day) {
		String value = map == null ? null : map.get(day);
		// A missing map, a missing day and an empty value all show as '--'.
		return value == null || value.isEmpty() ? "--" : value;
	}

	@Override
	protected void onDestroy() {
		if (m_subscription != null && !m_subscription.isUnsubscribed()) {
			m_subscription.unsubscribe();
		}
		super.onDestroy();
	}
}
