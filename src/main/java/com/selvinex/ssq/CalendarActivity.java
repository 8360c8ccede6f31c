/*
 * Shows a calendar that pages by month in a ViewPager, where each page index counts months from
 * January 1960, and hands the day the user picks to other screens through their static fields.
 * onCreate registers a receiver for a data-ready broadcast, builds the pager and jumps to the
 * current month. The arrow buttons, and swipes detected through a 500 ms timer posting to handle,
 * call MoveToLeft, MoveToRight or MoveToFlip. Depending on MainActivity.healthdate5, each either
 * rebuilds the pager at once when the month's flag data is already cached, or posts a date-range
 * request to RequestFollows.handle. In that case MyCalendarSelect rebuilds the pager at the static
 * myposition when the broadcast arrives.
 */
package com.selvinex.ssq;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selvinex.util.CalendarPagerAdapter;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;
import com.selvinex.util.WrapContentHeightViewPager;
import com.selvinex.view.SignsDetectionActivity;
import com.selvinex.view.SleepHistoryActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarActivity extends FragmentActivity implements
		PopupMenu.OnMenuItemClickListener, View.OnFocusChangeListener {
	private static final String TAG = "MainActivity";
	private TextView txtTitleGregorian;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	/**
	 * Static, so it survives across instances; onPageSelected fills it only while it is still 0,
	 * so it keeps the year of the first page shown.
	 */
	public static int calendatYear = 0;
	/**
	 * Static page index of the month last asked for by a move method; MyCalendarSelect jumps back
	 * to it after rebuilding the adapter.
	 */
	public static int myposition = 0;
	private Calendar monthCalendar;
	private View imgPreviousMonth, imgNextMonth;
	MyCalendarSelect myCalendarSelect;
	IntentFilter filter;
	SimpleDateFormat formatter;
	SimpleDateFormat formatter1;
	/**
	 * Created on first need by the move methods and reused after that; onDestroy dismisses it if
	 * still showing.
	 */
	ProgressDialog proDialog = null;
	int currentCal = 0;
	int huaflag = 0;
	/**
	 * The timer and task are replaced on each scroll step, so only the newest one is ever pending.
	 */
	Timer timer;
	TimerTask task;
	public int selectedPage = 0;

	// 页码从1960年1月开始按月计数
	private int getTodayMonthIndex() {
		final Calendar CAL_TODAY = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so the result is (year - 1960) * 12 + month; for example,
		// year 1961 with MONTH 1 gives 12 + 1 = 13.
		int index = CAL_TODAY.get(Calendar.YEAR) * 12
				+ CAL_TODAY.get(Calendar.MONTH) - (1960 * 12 + 0);
		return index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_main);
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		imgPreviousMonth = findViewById(R.id.imgPreviousMonth);
		imgNextMonth = findViewById(R.id.imgNextMonth);
		txtTitleGregorian = (TextView) findViewById(R.id.txtTitleGregorian);
		mPager = (WrapContentHeightViewPager) findViewById(R.id.pager);

		myCalendarSelect = new MyCalendarSelect();
		filter = new IntentFilter();
		filter.addAction("jhbs.calendarselect.getdataok");
		// Paired with unregisterReceiver in onDestroy; the receiver lives only as long as this
		// activity.
		registerReceiver(myCalendarSelect, filter);
		// monthCalendar starts at today and is shifted one month at a time by the move methods.
		monthCalendar = Calendar.getInstance();

		mPagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());
		// The listener is attached before the adapter and the jump, so landing on today's page
		// goes through onPageSelected, which fills in the title text.
		mPager.setOnPageChangeListener(new simplePageChangeListener());
		mPager.setAdapter(mPagerAdapter);

		mPager.setCurrentItem(getTodayMonthIndex());

	}

	public void onCellClick(View v) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each day cell's tag must hold a GregorianCalendar; it is cast with no check. A cell that
		// loses focus, as the calendar closes, picks nothing.
		if (!hasFocus) {
			return;
		}
		GregorianCalendar clickedDay = (GregorianCalendar) v.getTag();
		// The static healthdate5 chooses where the picked day goes: mode 1 writes a yyyy-MM-dd
		// string, mode 6 writes the Date and triggers a load, mode 8 writes a string with the
		// time, and any other mode only closes.
		if (com.selvinex.view.MainActivity.healthdate5 == 1) {
			HealthActivity.currentcal = 2;
			String tempvisitdate = formatter.format(clickedDay.getTime());
			SignsDetectionActivity.startTime = tempvisitdate;
			// Raising this flag lets the receiving screen know it may reload its data for the new
			// start date.
			GlobalBill.m_boolCanRefreshSignsDetectionData = true;
			finish();
		} else if (com.selvinex.view.MainActivity.healthdate5 == 6) {
			SleepHistoryActivity.mydate = clickedDay.getTime();
			CalendarActivity.this.finish();
			// 提示框信息准备
			FamilyActivity.proDialog.setTitle("正在加载睡眠历史界面");
			FamilyActivity.proDialog.setMessage("请稍等！");
			FamilyActivity.proDialog.show();
			// The request is posted after finish() has been called, so the loading dialog shown
			// above stays visible over the returning screen.
			RequestFollows.handle.sendEmptyMessage(4);
		} else if (com.selvinex.view.MainActivity.healthdate5 == 8) {
			// formatter1 also prints the hours, minutes and seconds held in the cell's calendar,
			// not just the day.
			String tempvisitdate = formatter1.format(clickedDay.getTime());
			MainActivity1.time = tempvisitdate;
			CalendarActivity.this.finish();
		} else {
			CalendarActivity.this.finish();
		}
	}

	/**
	 * Moves one month back. The target index comes from the current page, e.g. page 14 gives
	 * myposition 13, year 13 / 12 + 1960 = 1961 and month 13 % 12 + 1 = 2, key "1961-02". If that
	 * month's flags are cached, the pager is rebuilt there at once. Otherwise the page is left as
	 * it is until MyCalendarSelect receives the data.
	 */
	public void MoveToLeft() {
		myposition = mPager.getCurrentItem();
		myposition = myposition - 1;
		int year = myposition / 12 + 1960;
		int month = myposition % 12 + 1;
		// Publishes the one-based month to HealthActivity before any loading starts.
		HealthActivity.calendarMonth = month;
		String monthmsg = null;
		// Zero-pads the month so the key matches the yyyy-MM form that isContainDate is given.
		if (month < 10) {
			monthmsg = "0" + month;
		} else {
			monthmsg = String.valueOf(month);
		}
		monthCalendar.add(Calendar.MONTH, -1);
		if (com.selvinex.view.MainActivity.healthdate5 == 6) {
			if (com.selvinex.view.CalendarActivity.healthFlagCalendar
					.isContainDate(year + "-" + monthmsg)) {
				if (proDialog == null) {
					proDialog = ProgressDialog.show(this, "正在加载",
							"请稍等！");
				} else {
					proDialog.show();
				}
				// A new adapter makes every page be rebuilt, so day cells show the flags that are
				// now cached.
				mPagerAdapter = new CalendarPagerAdapter(
						getSupportFragmentManager());
				mPager.setOnPageChangeListener(new simplePageChangeListener());
				mPager.setAdapter(mPagerAdapter);
				mPager.setCurrentItem(myposition);
				// The rebuild is synchronous, so the dialog shown just above is dismissed right
				// away.
				if (proDialog != null) {
					if (proDialog.isShowing()) {
						proDialog.dismiss();
					}
				}
			} else {
				// Builds a range from the first day of the month to the first day of the next one.
				// For month 12, month1 is 13, so 1961-12 gives "1961-12-01" and "1962-01-01".
				String myrequestdate1 = "";
				String myrequestdate = "";
				int month1 = month + 1;
				myrequestdate1 = year + "-" + monthmsg + "-01";
				if (month1 == 13) {
					myrequestdate = (year + 1) + "-01-01";
				} else if (month1 < 10) {
					myrequestdate = year + "-0" + month1 + "-01";
				} else {
					myrequestdate = year + "-" + month1 + "-01";
				}

				if (proDialog == null) {
					proDialog = ProgressDialog.show(this, "正在加载",
							"请稍等！");
				} else {
					proDialog.show();
				}

				// The message carries "start;end" in obj; mode 6 uses what 45 and mode 1 uses what
				// 47, and the handler on the other side splits the range.
				Message message = RequestFollows.handle.obtainMessage();
				message.what = 45;
				message.obj = myrequestdate1 + ";" + myrequestdate;
				RequestFollows.handle.sendMessage(message);
			}
		} else if (com.selvinex.view.MainActivity.healthdate5 == 1) {

			// Same flow as the mode 6 branch above, but checks the healthFlagCalendar1 cache and
			// sends what 47.
			if (com.selvinex.view.CalendarActivity.healthFlagCalendar1
					.isContainDate(year + "-" + monthmsg)) {
				if (proDialog == null) {
					proDialog = ProgressDialog.show(this, "正在加载",
							"请稍等！");
				} else {
					proDialog.show();
				}
				mPagerAdapter = new CalendarPagerAdapter(
						getSupportFragmentManager());
				mPager.setOnPageChangeListener(new simplePageChangeListener());
				mPager.setAdapter(mPagerAdapter);
				mPager.setCurrentItem(myposition);
				if (proDialog != null) {
					if (proDialog.isShowing()) {
						proDialog.dismiss();
					}
				}
			} else {
				String myrequestdate1 = "";
				String myrequestdate = "";
				int month1 = month + 1;
				myrequestdate1 = year + "-" + monthmsg + "-01";
				if (month1 == 13) {
					myrequestdate = (year + 1) + "-01-01";
				} else if (month1 < 10) {
					myrequestdate = year + "-0" + month1 + "-01";
				} else {
					myrequestdate = year + "-" + month1 + "-01";
				}

				if (proDialog == null) {
					proDialog = ProgressDialog.show(this, "正在加载",
							"请稍等！");
				} else {
					proDialog.show();
				}
				Message message = RequestFollows.handle.obtainMessage();
				message.what = 47;
				message.obj = myrequestdate1 + ";" + myrequestdate;
				RequestFollows.handle.sendMessage(message);
			}
		}
	}

	/**
	 * Mirror of MoveToLeft, one month forward: page 12 gives myposition 13, year 1961 and month 2,
	 * with the same cache check, rebuild or range request for each mode.
	 */
	public void MoveToRight() {
		myposition = mPager.getCurrentItem();
		myposition = myposition + 1;
		int year = myposition / 12 + 1960;
		int month = myposition % 12 + 1;
		HealthActivity.calendarMonth = month;
		String monthmsg = null;
		if (month < 10) {
			monthmsg = "0" + month;
		} else {
			monthmsg = String.valueOf(month);
		}
		// Only the month step differs from MoveToLeft; every later step is the same.
		monthCalendar.add(Calendar.MONTH, 1);
		if (com.selvinex.view.MainActivity.healthdate5 == 6) {
			if (com.selvinex.view.CalendarActivity.healthFlagCalendar
					.isContainDate(year + "-" + monthmsg)) {
				if (proDialog == null) {
					proDialog = ProgressDialog.show(this, "正在加载",
							"请稍等！");
				} else {
					proDialog.show();
				}
				mPagerAdapter = new CalendarPagerAdapter(
						getSupportFragmentManager());
				mPager.setOnPageChangeListener(new simplePageChangeListener());
				mPager.setAdapter(mPagerAdapter);
				mPager.setCurrentItem(myposition);
				if (proDialog != null) {
					if (proDialog.isShowing()) {
						proDialog.dismiss();
					}
				}
			} else {
				String myrequestdate1 = "";
				String myrequestdate = "";
				int month1 = month + 1;
				// For month 12, month1 is 13, so the request ends on January 1 of the next year.
				myrequestdate1 = year + "-" + monthmsg + "-01";
				if (month1 == 13) {
					myrequestdate = (year + 1) + "-01-01";
				} else if (month1 < 10) {
					myrequestdate = year + "-0" + month1 + "-01";
				} else {
					myrequestdate = year + "-" + month1 + "-01";
				}

				if (proDialog == null) {
					proDialog = ProgressDialog.show(this, "正在加载",
							"请稍等！");
				} else {
					proDialog.show();
				}
				Message message = RequestFollows.handle.obtainMessage();
				message.what = 45;
				message.obj = myrequestdate1 + ";" + myrequestdate;
				RequestFollows.handle.sendMessage(message);
			}
		} else if (com.selvinex.view.MainActivity.healthdate5 == 1) {

			if (com.selvinex.view.CalendarActivity.healthFlagCalendar1
					.isContainDate(year + "-" + monthmsg)) {
				if (proDialog == null) {
					proDialog = ProgressDialog.show(this, "正在加载",
							"请稍等！");
				} else {
					proDialog.show();
				}
				mPagerAdapter = new CalendarPagerAdapter(
						getSupportFragmentManager());
				mPager.setOnPageChangeListener(new simplePageChangeListener());
				mPager.setAdapter(mPagerAdapter);
				mPager.setCurrentItem(myposition);
				if (proDialog != null) {
					if (proDialog.isShowing()) {
						proDialog.dismiss();
					}
				}
			} else {
				String myrequestdate1 = "";
				String myrequestdate = "";
				int month1 = month + 1;
				myrequestdate1 = year + "-" + monthmsg + "-01";
				if (month1 == 13) {
					myrequestdate = (year + 1) + "-01-01";
				} else if (month1 < 10) {
					myrequestdate = year + "-0" + month1 + "-01";
				} else {
					myrequestdate = year + "-" + month1 + "-01";
				}

				if (proDialog == null) {
					proDialog = ProgressDialog.show(this, "正在加载",
							"请稍等！");
				} else {
					proDialog.show();
				}
				Message message = RequestFollows.handle.obtainMessage();
				message.what = 47;
				message.obj = myrequestdate1 + ";" + myrequestdate;
				RequestFollows.handle.sendMessage(message);
			}
		}
	}

	/**
	 * Called from handle after a swipe; the pager has already moved there, so the current page is
	 * used as it is with no offset.
	 */
	public void MoveToFlip() {
		myposition = mPager.getCurrentItem();
		int year = myposition / 12 + 1960;
		int month = myposition % 12 + 1;
		HealthActivity.calendarMonth = month;
		String monthmsg = null;
		if (month < 10) {
			monthmsg = "0" + month;
		} else {
			monthmsg = String.valueOf(month);
		}
		monthCalendar.add(Calendar.MONTH, -1);

		if (com.selvinex.view.MainActivity.healthdate5 == 6) {
			// Even when the month is cached, the adapter is rebuilt and the pager is set back to
			// the page it is already on.
			if (com.selvinex.view.CalendarActivity.healthFlagCalendar
					.isContainDate(year + "-" + monthmsg)) {
				if (proDialog == null) {
					proDialog = ProgressDialog.show(this, "正在加载",
							"请稍等！");
				} else {
					proDialog.show();
				}
				mPagerAdapter = new CalendarPagerAdapter(
						getSupportFragmentManager());
				mPager.setOnPageChangeListener(new simplePageChangeListener());
				mPager.setAdapter(mPagerAdapter);
				mPager.setCurrentItem(myposition);
				if (proDialog != null) {
					if (proDialog.isShowing()) {
						proDialog.dismiss();
					}
				}
			} else {
				String myrequestdate1 = "";
				String myrequestdate = "";
				int month1 = month + 1;
				myrequestdate1 = year + "-" + monthmsg + "-01";
				if (month1 == 13) {
					myrequestdate = (year + 1) + "-01-01";
				} else if (month1 < 10) {
					myrequestdate = year + "-0" + month1 + "-01";
				} else {
					myrequestdate = year + "-" + month1 + "-01";
				}

				if (proDialog == null) {
					proDialog = ProgressDialog.show(this, "正在加载",
							"请稍等！");
				} else {
					proDialog.show();
				}
				// Same range request as in the other move methods; MyCalendarSelect later redraws
				// at myposition.
				Message message = RequestFollows.handle.obtainMessage();
				message.what = 45;
				message.obj = myrequestdate1 + ";" + myrequestdate;
				RequestFollows.handle.sendMessage(message);
			}
		} else if (com.selvinex.view.MainActivity.healthdate5 == 1) {

			if (com.selvinex.view.CalendarActivity.healthFlagCalendar1
					.isContainDate(year + "-" + monthmsg)) {
				if (proDialog == null) {
					proDialog = ProgressDialog.show(this, "正在加载",
							"请稍等！");
				} else {
					proDialog.show();
				}
				mPagerAdapter = new CalendarPagerAdapter(
						getSupportFragmentManager());
				mPager.setOnPageChangeListener(new simplePageChangeListener());
				mPager.setAdapter(mPagerAdapter);
				mPager.setCurrentItem(myposition);
				if (proDialog != null) {
					if (proDialog.isShowing()) {
						proDialog.dismiss();
					}
				}
			} else {
				String myrequestdate1 = "";
				String myrequestdate = "";
				int month1 = month + 1;
				myrequestdate1 = year + "-" + monthmsg + "-01";
				if (month1 == 13) {
					myrequestdate = (year + 1) + "-01-01";
				} else if (month1 < 10) {
					myrequestdate = year + "-0" + month1 + "-01";
				} else {
					myrequestdate = year + "-" + month1 + "-01";
				}

				if (proDialog == null) {
					proDialog = ProgressDialog.show(this, "正在加载",
							"请稍等！");
				} else {
					proDialog.show();
				}
				Message message = RequestFollows.handle.obtainMessage();
				message.what = 47;
				message.obj = myrequestdate1 + ";" + myrequestdate;
				RequestFollows.handle.sendMessage(message);
			}
		}
	}

	/**
	 * Dispatches arrow clicks by view id; any other id does nothing.
	 */
	public void onMenuImageClick(View v) {
		switch (v.getId()) {
		case R.id.imgPreviousMonth:
			MoveToLeft();
			break;
		case R.id.imgNextMonth:
			MoveToRight();
			break;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tells HealthActivity the calendar is open; the day-picking path in mode 1 sets
		// currentcal to 2.
		HealthActivity.currentcal = 1;
		// Broadcasts that the calendar screen is up, every time it comes back to the foreground.
		sendBroadcast(new Intent("jhbs.calendar.loaded"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground, even for a dialog or a different app, closes the calendar, so it
		// never resumes from the background.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myCalendarSelect);
		// Empties only the flag cache of the active mode, so the next time the calendar opens it
		// asks for that mode's months again.
		if (com.selvinex.view.MainActivity.healthdate5 == 6) {
			if (com.selvinex.view.CalendarActivity.healthFlagCalendar != null) {
				com.selvinex.view.CalendarActivity.healthFlagCalendar.removeAll();
			}
		} else if (com.selvinex.view.MainActivity.healthdate5 == 1) {
			if (com.selvinex.view.CalendarActivity.healthFlagCalendar1 != null) {
				com.selvinex.view.CalendarActivity.healthFlagCalendar1.removeAll();
			}
		}
		// Dismissing here keeps a dialog from outliving the activity's window.
		if (proDialog != null) {
			if (proDialog.isShowing()) {
				proDialog.dismiss();
			}
		}
	}

	/**
	 * The filter holds only the data-ready action; the pager is rebuilt at myposition as set by
	 * the last move call, so the newly cached flags are drawn.
	 */
	class MyCalendarSelect extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("jhbs.calendarselect.getdataok".equals(action)) {
				mPagerAdapter = new CalendarPagerAdapter(
						getSupportFragmentManager());
				mPager.setOnPageChangeListener(new simplePageChangeListener());
				mPager.setAdapter(mPagerAdapter);
				mPager.setCurrentItem(myposition);
			}
			// Reset and dismissal run for any action that arrives, not only a matching one.
			huaflag = 0;
			if (proDialog != null) {
				if (proDialog.isShowing()) {
					proDialog.dismiss();
				}
			}
		}
	}

	private class simplePageChangeListener extends
			ViewPager.SimpleOnPageChangeListener {

		/**
		 * Holds the previous pixel offset; -1 until the first onPageScrolled call.
		 */
		private int lastValue = -1;
		private boolean left = false;
		private boolean right = false;
		private boolean isScrolling = false;

		@Override
		public void onPageSelected(int position) {
			// Title is the page's month as yyyy-MM, e.g. page 13 shows "1961-02".
			selectedPage = position;
			int year = position / 12 + 1960;
			if (calendatYear == 0) {
				calendatYear = year;
			}
			int month = position % 12 + 1;
			StringBuilder strBuilder = new StringBuilder();

			strBuilder.append(year);

			strBuilder.append('-');

			if (month < 10)
				strBuilder.append('0');

			strBuilder.append(month);

			txtTitleGregorian.setText(strBuilder);
			// Arrows are only re-enabled here, for pages that have a neighbour on that side;
			// nothing in this listener disables them.
			if (position < mPagerAdapter.getCount() - 1) {
				if (!imgNextMonth.isEnabled()) {
					imgNextMonth.setEnabled(true);
				}
			}
			if (position > 0) {
				if (!imgPreviousMonth.isEnabled()) {
					imgPreviousMonth.setEnabled(true);
				}
			}
		}

		/**
		 * 0 - 滚动已经完全停止。 1 - 正在拖曳。 2 - 手指刚放开，页面还在滚动。
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			System.out.println("stryyy56:" + state);
			// isScrolling is true only while a finger drags, so onPageScrolled reacts only then
			// and not while the page settles.
			if (ViewPager.SCROLL_STATE_DRAGGING == state) {
				isScrolling = true;
			} else {
				isScrolling = false;

			}
			// Once the finger lifts, the direction flags are cleared.
			if (ViewPager.SCROLL_STATE_SETTLING == state) {
				left = false;
				right = false;
			}
		}

		/**
		 * 正在滚动时回调
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			System.out.println("stryyy57:" + position + ":" + lastValue + ":"
					+ positionOffsetPixels);
			// A change in pixel offset while dragging cancels any pending task and schedules a new
			// one 500 ms later. So MoveToFlip runs once, about half a second after the offset
			// stops changing, instead of once per scroll event.
			if (isScrolling) {
				if (lastValue > positionOffsetPixels) {
					// 递减，向右侧滑动
					right = true;
					left = false;
					System.out.println("stryyy599:right");
					if (task != null) {
						task.cancel();
					}
					if (timer != null) {
						timer.cancel();
					}
					task = new TimerTask() {
						@Override
						public void run() {
							// The TimerTask runs on the Timer's own thread, so it only posts to
							// handle, which runs MoveToFlip on the thread that created the
							// activity.
							handle.sendEmptyMessage(1);
						}
					};
					timer = new Timer();
					timer.schedule(task, 500);
				} else if (lastValue < positionOffsetPixels) {
					// 递增，向左侧滑动
					right = false;
					left = true;
					if (task != null) {
						task.cancel();
					}
					if (timer != null) {
						timer.cancel();
					}
					task = new TimerTask() {
						@Override
						public void run() {
							handle.sendEmptyMessage(2);
						}
					};
					timer = new Timer();
					timer.schedule(task, 500);
					System.out.println("stryyy599:left");
				} else if (lastValue == positionOffsetPixels) {
					left = false;
					right = false;
				}
			}
			// Updated on every call, even when not dragging, so the first drag step is compared
			// with the last offset seen.
			lastValue = positionOffsetPixels;
		}
	}

	/**
	 * Codes 1 and 2 come from right and left swipes and both call MoveToFlip; any other code is
	 * ignored.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				MoveToFlip();
				break;
			case 2:
				MoveToFlip();
				break;
			}
		}

	};
}
