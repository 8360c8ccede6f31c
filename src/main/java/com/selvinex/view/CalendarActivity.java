/*
 * Shows a month-per-page calendar in a ViewPager, where page index n is month n counted from
 * January 1960, and lets the user pick a day for another screen chosen by
 * MainActivity.healthdate5. A picked day is written into that screen's static fields and the
 * activity closes; in mode 6 the sleep history for that day is loaded on a new thread first.
 * Turning a page by swipe or arrow button refreshes the day flags: if the static flag calendar
 * already holds the month, the pager is rebuilt at once, otherwise a
 * "first-of-month;first-of-next-month" range is fetched on a new thread and handleGetHealthCheck
 * rebuilds the pager on the main thread. Swipes are debounced with a 500 ms Timer whose task posts
 * to a main-thread Handler. The activity finishes on pause, and onDestroy unsubscribes and empties
 * the flag calendar of the current mode.
 */
package com.selvinex.view;

import android.app.ProgressDialog;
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

import com.selvinex.calendar.HealthFlagCalendar;
import com.selvinex.field.Field;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.physiologicalinterface.GetHealthCheckWithDays;
import com.selvinex.sleepcheck.SignStatusDataArray;
import com.selvinex.sleepcheck.SleepInBedTimeListDataArray;
import com.selvinex.sleepcheck.SleepQualityDataArray;
import com.selvinex.sleepinterface.GetSignStatus;
import com.selvinex.sleepinterface.GetSleepInBedList;
import com.selvinex.sleepinterface.GetSleepQuality;
import com.selvinex.ssq.R;
import com.selvinex.util.CalendarPagerAdapter;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.WrapContentHeightViewPager;
import com.selvinex.webinterface.SleepInterface;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * onFocusChange handles the picked day, and onMenuItemClick consumes no menu item.
 */
public class CalendarActivity extends FragmentActivity implements 
	PopupMenu.OnMenuItemClickListener, View.OnFocusChangeListener{
	
	/**
	 * Replaced by a new CalendarPagerAdapter on every flag refresh so that all month pages are
	 * built again; onPageSelected reads its page count to decide whether the next-month arrow is
	 * enabled.
	 */
	private PagerAdapter mPagerAdapter;
	
	/**
	 * Static and shared. HealthActivity (for the old screens, RequestFollows) fills it before opening
	 * the calendar and onDestroy empties it in mode 6, so it holds the flags of only the calendar
	 * opened last.
	 */
	public static HealthFlagCalendar healthFlagCalendar = null;
	/**
	 * Static, so it outlives one opening; within this class it is written only while still 0, from
	 * the first page selected, e.g. page 770 gives 2024.
	 */
	public static int calendatYear = 0;
	/**
	 * Page index the move methods last worked on; handleGetHealthCheck returns the rebuilt pager
	 * to it, so a refresh does not jump back to today's month.
	 */
	public static int myposition = 0;
	/**
	 * Pending swipe refresh; each new drag movement cancels this task and its timer before
	 * scheduling a new one, so only the last movement within 500 ms triggers MoveToFlip.
	 */
	TimerTask task;
	Timer timer;
	/**
	 * Holds only the latest subscription, sleep or flags; onDestroy unsubscribes it so results are
	 * not delivered to a destroyed activity.
	 */
	private Subscription m_subscription;
	/**
	 * Created on the first load and reused afterwards; the move methods show it and
	 * handleGetHealthCheck or the rebuild branch dismisses it.
	 */
	ProgressDialog proDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.calendar_main);
		
		//初始化睡眠和卡路里的健康标记日历
		if(healthFlagCalendar == null) healthFlagCalendar = new HealthFlagCalendar();
		// Each calendar is created only when null, so flags already stored in the static fields
		// are kept and the pages can show them.
		if(healthFlagCalendar1 == null) healthFlagCalendar1 = new HealthFlagCalendar();
		// The listener is attached before the adapter and the initial jump, so the title and
		// arrows follow the first page shown.
		mPagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());

		((WrapContentHeightViewPager) findViewById(R.id.pager)).setOnPageChangeListener(new simplePageChangeListener());
		((WrapContentHeightViewPager) findViewById(R.id.pager)).setAdapter(mPagerAdapter);
		((WrapContentHeightViewPager) findViewById(R.id.pager)).setCurrentItem(getTodayMonthIndex());
	}
	

	/**
	 * Counts months since January 1960; Calendar.MONTH is zero-based, so March 2024 gives (2024 -
	 * 1960) * 12 + 2 = 770.
	 */
	private int getTodayMonthIndex() {
		Calendar today = Calendar.getInstance();
		int startYear = 1960;
		int todayIndex = ((today.get(Calendar.YEAR) - startYear) * 12) + today.get(Calendar.MONTH);
		return todayIndex;
	}
	public void onCellClick(View v){
		
	}
	
	//睡眠数据刷新
		private void observableAsGetSleepData() {	
			
			if(GlobalBill.isNetworkConnected(getApplicationContext())){				
				// getSleepData blocks, so it runs on a new thread while results come back on the
				// main thread; success and error both reach handleGetSleepData, so the picker
				// closes either way.
				m_subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
					
					@Override
					public void call(
							Subscriber<? super Integer> subscriber) {	        			
			            // Skips the blocking requests when the subscriber is already gone.
			            if (!subscriber.isUnsubscribed()) {
			                try {
			                	getSleepData();
			                	subscriber.onNext(0);
			                	subscriber.onCompleted();
			                } catch (Exception e) {
			                	subscriber.onError(e);
			                }
			            }									
					}
				}).subscribeOn(Schedulers.newThread())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber<Integer>() {
					
					@Override
					public void onNext(Integer result) {	        			
						handleGetSleepData(result);
					}
					
					@Override
					public void onError(Throwable e) {	        			
						handleGetSleepData(-1);
					}
					
					@Override
					public void onCompleted() {	        			
					}
				});
			}else{
				GlobalBill.displayPromptMessage("请打开网络连接");
			}
		}
		/**
		 * Makes three blocking requests for SleepHistoryActivity.mydate with the same user field
		 * and ReturnMessage. Each result replaces the matching static list of SleepHistoryActivity
		 * only when its call returns 0; a failed call leaves the previous list in place.
		 */
		public void getSleepData(){
	        //获得睡眠质量曲线数据
			SleepQualityDataArray sleepQualityDataArray = new SleepQualityDataArray(SleepHistoryActivity.mydate);
			ReturnMessage msg = new ReturnMessage();
			Field fieldDeviceUserId = new Field("deviceUserID", HomeActivity.userid);
			GetSleepQuality getSleepQuality = new GetSleepQuality(fieldDeviceUserId, sleepQualityDataArray.getStringDate(), sleepQualityDataArray);
			int qualityresult = getSleepQuality.call(msg);	 
			if(qualityresult == 0){			
				SleepHistoryActivity.qualityList = sleepQualityDataArray.getAdapterList();
			}
	        //获得睡眠体征数据
			SignStatusDataArray sleepData1 = new SignStatusDataArray(SleepHistoryActivity.mydate);
			SleepInterface sleepInterface = new GetSignStatus(fieldDeviceUserId, sleepData1.getStringDate(), sleepData1);
			int zheresult = sleepInterface.call(msg);
			if(zheresult == 0) {
				SleepHistoryActivity.signStatusList = sleepData1.getAdapterList();
			}  
			//获得在床时间列表
			SleepInBedTimeListDataArray sleepData2 = new SleepInBedTimeListDataArray(SleepHistoryActivity.mydate);
			GetSleepInBedList getSleepInBedList = new GetSleepInBedList(fieldDeviceUserId, sleepData2.getStringDate(), sleepData2);
			int bedresult = getSleepInBedList.call(msg);
			if(bedresult == 0) {
				SleepHistoryActivity.inBedTimeList = sleepData2.getAdapterList();
			}  
			
		}
		/**
		 * The result value is ignored: 0 from onNext and -1 from onError both dismiss the
		 * GlobalBill progress and close the picker.
		 */
		public void handleGetSleepData(int result){
			GlobalBill.dismissProgress();
			finish();
		}
	// 对日期选择后的操作
	@Override
	public void onFocusChange(View v, boolean hasFocus) {		
		// Each date cell carries its day as a GregorianCalendar tag. The result goes to the screen
		// selected by MainActivity.healthdate5, and the picker then closes. A cell that loses
		// focus, as the calendar closes, picks nothing.
		if(!hasFocus){
			return;
		}
		// Day cells must carry a GregorianCalendar tag; any other tag type fails this cast.
		GregorianCalendar pickedDay = (GregorianCalendar) v.getTag();		
		DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Digits and colons are not pattern letters, so "00:00:00" is kept as literal text: March
		// 5, 2024 becomes "2024-03-05 00:00:00".
		DateFormat dayStartFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		if(MainActivity.healthdate5==1){
			GlobalBill.m_boolCanRefreshSignsDetectionData = true;
			// For example March 5, 2024 gives "2024-03-05".
			String s = dayFormat.format(pickedDay.getTime());
			SignsDetectionActivity.startTime = s;
			finish();
		}else if(MainActivity.healthdate5==6){
			// The sleep history for the chosen day is loaded first. handleGetSleepData dismisses
			// the progress shown here and closes the picker, so the history redraws the new week.
			SleepHistoryActivity.mydate=pickedDay.getTime();
			//显示加载等待
			GlobalBill.displayProgressMessage("正在加载睡眠历史界面", "请稍等！");
			observableAsGetSleepData();
		}else if(MainActivity.healthdate5==8){
			String s = dayStartFormat.format(pickedDay.getTime());
			SleepRemindActivity.time = s;
			finish();
		}else{
			// Any other mode closes without passing a date.
			finish();
		}
	}
	

	
	
	//健康标志数据刷新
		private void observableAsGetSleepHealthData(final String sleepCalendarDate, final int type) {
			
			// The request is made only when GlobalBill reports Wi-Fi. Otherwise nothing is fetched,
			// the pager is rebuilt as after a failed request and a prompt is shown.
			if(GlobalBill.isNetworkConnected(getApplicationContext())){				
				// Fetches flags on a new thread and delivers to handleGetHealthCheck on the main
				// thread; the onError handler below is empty, so an error leaves the pager and
				// dialog as they are.
				m_subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
					
					@Override
					public void call(
							Subscriber<? super Integer> subscriber) {	        			
			            if (!subscriber.isUnsubscribed()) {
			                try {
			                	
			                	// getHealthCheck catches its own exceptions, so onNext(0) still
			                	// follows when the request itself throws.
			                	getHealthCheck(sleepCalendarDate, type);

			                	subscriber.onNext(0);
			                	subscriber.onCompleted();
			                } catch (Exception e) {
			                	subscriber.onError(e);
			                }
			            }									
					}
				}).subscribeOn(Schedulers.newThread())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber<Integer>() {
					
					@Override
					public void onNext(Integer result) {	        			
						handleGetHealthCheck(result);
						}
					
					@Override
					public void onError(Throwable e) {	        			
					}
					
					@Override
					public void onCompleted() {	        			
					}
				});
			}else{
				// The pager is rebuilt with whatever flags the calendars already hold.
				handleGetHealthCheck(0);
				GlobalBill.displayPromptMessage("请打开网络连接");
			}
		}
		/**
		 * Type 0 passes healthFlagCalendar to GetHealthCheckWithDays and any other type passes
		 * healthFlagCalendar1. sleepCalendarDate is a range such as "2024-03-01;2024-04-01". The
		 * return code of call is not checked, and exceptions are swallowed here.
		 */
		public void getHealthCheck(final String sleepCalendarDate, final int type){
			try {	        			        			

				ReturnMessage msg = new ReturnMessage();
				Field fieldDeviceUserId = new Field("deviceUserID", HomeActivity.userid);
				GetHealthCheckWithDays getHealthCheckWithDays;
				if(type==0){
				   getHealthCheckWithDays = new GetHealthCheckWithDays(fieldDeviceUserId, type, sleepCalendarDate, healthFlagCalendar);
				}else{
					getHealthCheckWithDays = new GetHealthCheckWithDays(fieldDeviceUserId, type, sleepCalendarDate, healthFlagCalendar1);
				}
				getHealthCheckWithDays.call(msg);
        	} catch (Exception e) {
			}
		}
		/**
		 * The result argument is ignored. A new adapter forces every month page to be recreated,
		 * and a new listener resets the swipe state; the pager then returns to myposition and the
		 * dialog shown by the move methods is dismissed.
		 */
		public void handleGetHealthCheck(int result){
			mPagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());

			((WrapContentHeightViewPager) findViewById(R.id.pager)).setOnPageChangeListener(new simplePageChangeListener());
			((WrapContentHeightViewPager) findViewById(R.id.pager)).setAdapter(mPagerAdapter);
			((WrapContentHeightViewPager) findViewById(R.id.pager)).setCurrentItem(myposition);
			if (proDialog != null) {
				if(proDialog.isShowing()){
				proDialog.dismiss();
				}
			}
		}

	/**
	 * Updates the year-month title and arrow state on each page change and debounces swipes into a
	 * delayed MoveToFlip.
	 */
	private class simplePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		/**
		 * Previous positionOffsetPixels, compared with the next one to tell the drag direction; -1
		 * before the first callback.
		 */
		private int lastValue = -1;

		private boolean left = false;
		private boolean right = false;

		/**
		 * True only in the DRAGGING state, so offsets reported while settling or idle schedule no
		 * refresh.
		 */
		private boolean isScrolling = false;

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// Page 770 gives year 770 / 12 + 1960 = 2024 and month 770 % 12 + 1 = 3, so the title
			// reads "2024-03".
			int currentYear = (position / 12) + 1960;
			if(calendatYear==0){
				calendatYear = currentYear;
			}
			
			int currentMonth = (position % 12) + 1;
			//标题显示为 年-月
			StringBuilder title = new StringBuilder();
			title.append(currentYear);
			title.append('-');
			if (currentMonth < 10) {
				title.append('0');
			}
			title.append(currentMonth);
			((TextView) findViewById(R.id.txtTitleGregorian)).setText(title);

			// Arrows are only enabled here, never disabled, once the page is away from the last or
			// first index.
			if (position < mPagerAdapter.getCount() - 1 && findViewById(R.id.imgNextMonth).isEnabled() == false) {
				findViewById(R.id.imgNextMonth).setEnabled(true);
			}

			if (position > 0 && findViewById(R.id.imgPreviousMonth).isEnabled() == false) {
				findViewById(R.id.imgPreviousMonth).setEnabled(true);
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				isScrolling = true;
			} else {
				isScrolling = false;
			}
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				left = false;
				right = false;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (isScrolling) {
				// A shrinking offset marks a right drag and a growing one a left drag; both cancel
				// the pending task and timer and schedule a new one 500 ms later.
				if (lastValue > positionOffsetPixels) {
					right = true;
					left = false;
					if (task != null) {
						task.cancel();
					}
					if (timer != null) {
						timer.cancel();
					}
					;
					//滑动停止500毫秒后刷新当前月份
					task = new TimerTask() {

						@Override
						public void run() {
							// TimerTask runs on the Timer's own thread, so the refresh is sent
							// through the Handler to reach the main thread before touching views.
							handle.sendEmptyMessage(1);
						}
					};
					timer = new Timer();
					// Each schedule uses a new Timer, because a cancelled Timer cannot take more
					// tasks.
					timer.schedule(task, 500);
				} else if (lastValue < positionOffsetPixels) {
					right = false;
					left = true;
					if (task != null) {
						task.cancel();
					}
					if (timer != null) {
						timer.cancel();
					}
					;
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
			// Stored on every callback, also when not dragging, so the first comparison of a new
			// drag uses the last offset seen.
			lastValue = positionOffsetPixels;
		}

	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there; messages 1 and 2
	 * both call MoveToFlip, so the drag direction does not change the refresh.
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

			default:
				break;
			}
		};
	};
	/**
	 * Turns to the month before the current page. In modes 6 and 1 a month whose "yyyy-MM" key the
	 * flag calendar holds is rebuilt at once; otherwise its range is requested first. Other modes
	 * only turn the page. Example: page 770 gives 769, February 2024, key "2024-02" and request
	 * "2024-02-01;2024-03-01".
	 */
	public void MoveToLeft(){
		myposition = ((WrapContentHeightViewPager) findViewById(R.id.pager)).getCurrentItem()-1;
		int currentYear = (myposition / 12) + 1960;
		int currentMonth = (myposition % 12) + 1;
		// HealthActivity receives the month as 1 to 12.
		HealthActivity.calendarMonth	 = currentMonth;
		String monthmsg;
		if(currentMonth<10){
			monthmsg="0"+currentMonth;
		}else{
			monthmsg=""+currentMonth;
		}
		if(MainActivity.healthdate5==6){
		// The key is year and two-digit month, e.g. "2024-02".
		if(healthFlagCalendar.isContainDate(""+currentYear+"-"+monthmsg)){
				if (proDialog == null) {
					proDialog = ProgressDialog.show(CalendarActivity.this, "正在加载", "请稍等！");
				}else{
					proDialog.show();
				}
				// Dialog show, rebuild and dismiss all run in one main-thread call.
				mPagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());

				((WrapContentHeightViewPager) findViewById(R.id.pager)).setOnPageChangeListener(new simplePageChangeListener());
				((WrapContentHeightViewPager) findViewById(R.id.pager)).setAdapter(mPagerAdapter);
				((WrapContentHeightViewPager) findViewById(R.id.pager)).setCurrentItem(myposition);
				if (proDialog != null) {
					if(proDialog.isShowing()){
					proDialog.dismiss();
					}
				}
		}else{
			String myrequestdate=""+currentYear+"-"+monthmsg+"-01";
			// December rolls into January of the next year: 2023-12 gives "2023-12-01;2024-01-01".
			if(++currentMonth>12){currentMonth=1;currentYear++;}
			String myrequestdate1="";
			if(currentMonth<10){
				 myrequestdate1=""+currentYear+"-0"+currentMonth+"-01";
			}else{
				 myrequestdate1=""+currentYear+"-"+currentMonth+"-01";
			}
			if (proDialog == null) {
				proDialog = ProgressDialog.show(CalendarActivity.this, "正在加载", "请稍等！");
			}else{
				proDialog.show();
			}
			
			// Type 0 fills healthFlagCalendar.
			observableAsGetSleepHealthData(myrequestdate+";"+myrequestdate1,0);
		}
		}else if(MainActivity.healthdate5==1){
			
			// Mode 1 works like mode 6, but uses healthFlagCalendar1 and request type 1. Any other
			// mode only turns the page.
			if(healthFlagCalendar1.isContainDate(""+currentYear+"-"+monthmsg)){
					if (proDialog == null) {
						proDialog = ProgressDialog.show(CalendarActivity.this, "正在加载", "请稍等！");
					}else{
						proDialog.show();
					}
					mPagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());

					((WrapContentHeightViewPager) findViewById(R.id.pager)).setOnPageChangeListener(new simplePageChangeListener());
					((WrapContentHeightViewPager) findViewById(R.id.pager)).setAdapter(mPagerAdapter);
					((WrapContentHeightViewPager) findViewById(R.id.pager)).setCurrentItem(myposition);
					if (proDialog != null) {
						if(proDialog.isShowing()){
						proDialog.dismiss();
						}
					}
			}else{
				String myrequestdate=""+currentYear+"-"+monthmsg+"-01";
				if(++currentMonth>12){currentMonth=1;currentYear++;}
				String myrequestdate1="";
				if(currentMonth<10){
					 myrequestdate1=""+currentYear+"-0"+currentMonth+"-01";
				}else{
					 myrequestdate1=""+currentYear+"-"+currentMonth+"-01";
				}
				if (proDialog == null) {
					proDialog = ProgressDialog.show(CalendarActivity.this, "正在加载", "请稍等！");
				}else{
					proDialog.show();
				}
				// Type 1 fills healthFlagCalendar1.
				observableAsGetSleepHealthData(myrequestdate+";"+myrequestdate1,1);
			}
			}else{
				((WrapContentHeightViewPager) findViewById(R.id.pager)).setCurrentItem(myposition);
			}
	}

	/**
	 * Same as MoveToLeft but for the month after the current page: page 770 gives 771, April 2024,
	 * and request "2024-04-01;2024-05-01".
	 */
	public void MoveToRight(){
		myposition = ((WrapContentHeightViewPager) findViewById(R.id.pager)).getCurrentItem()+1;
				int currentYear = (myposition / 12) + 1960;
				int currentMonth = (myposition % 12) + 1;
				HealthActivity.calendarMonth	 = currentMonth;
				String monthmsg;
				if(currentMonth<10){
					monthmsg="0"+currentMonth;
				}else{
					monthmsg=""+currentMonth;
				}
				if(MainActivity.healthdate5==6){
				if(healthFlagCalendar.isContainDate(""+currentYear+"-"+monthmsg)){
						if (proDialog == null) {
							proDialog = ProgressDialog.show(CalendarActivity.this, "正在加载", "请稍等！");
						}else{
							proDialog.show();
						}
						mPagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());

						((WrapContentHeightViewPager) findViewById(R.id.pager)).setOnPageChangeListener(new simplePageChangeListener());
						((WrapContentHeightViewPager) findViewById(R.id.pager)).setAdapter(mPagerAdapter);
						((WrapContentHeightViewPager) findViewById(R.id.pager)).setCurrentItem(myposition);
						if (proDialog != null) {
							if(proDialog.isShowing()){
							proDialog.dismiss();
							}
						}
				}else{
					String myrequestdate=""+currentYear+"-"+monthmsg+"-01";
					if(++currentMonth>12){currentMonth=1;currentYear++;}
					String myrequestdate1="";
					if(currentMonth<10){
						 myrequestdate1=""+currentYear+"-0"+currentMonth+"-01";
					}else{
						 myrequestdate1=""+currentYear+"-"+currentMonth+"-01";
					}
					if (proDialog == null) {
						proDialog = ProgressDialog.show(CalendarActivity.this, "正在加载", "请稍等！");
					}else{
						proDialog.show();
					}
					observableAsGetSleepHealthData(myrequestdate+";"+myrequestdate1,0);
				}
				}else if(MainActivity.healthdate5==1){
					if(healthFlagCalendar1.isContainDate(""+currentYear+"-"+monthmsg)){
							if (proDialog == null) {
								proDialog = ProgressDialog.show(CalendarActivity.this, "正在加载", "请稍等！");
							}else{
								proDialog.show();
							}
							mPagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());

							((WrapContentHeightViewPager) findViewById(R.id.pager)).setOnPageChangeListener(new simplePageChangeListener());
							((WrapContentHeightViewPager) findViewById(R.id.pager)).setAdapter(mPagerAdapter);
							((WrapContentHeightViewPager) findViewById(R.id.pager)).setCurrentItem(myposition);
							if (proDialog != null) {
								if(proDialog.isShowing()){
								proDialog.dismiss();
								}	
							}
					}else{
						String myrequestdate=""+currentYear+"-"+monthmsg+"-01";
						if(++currentMonth>12){currentMonth=1;currentYear++;}
						String myrequestdate1="";
						if(currentMonth<10){
							 myrequestdate1=""+currentYear+"-0"+currentMonth+"-01";
						}else{
							 myrequestdate1=""+currentYear+"-"+currentMonth+"-01";
						}
						if (proDialog == null) {
							proDialog = ProgressDialog.show(CalendarActivity.this, "正在加载", "请稍等！");
						}else{
							proDialog.show();
						}
						observableAsGetSleepHealthData(myrequestdate+";"+myrequestdate1,1);
					}
					}else{
						((WrapContentHeightViewPager) findViewById(R.id.pager)).setCurrentItem(myposition);
					}
		}
	/**
	 * Refreshes the page the swipe settled on, without moving it; unlike the arrow methods, modes
	 * other than 6 and 1 do nothing here.
	 */
	public void MoveToFlip(){
		myposition = ((WrapContentHeightViewPager) findViewById(R.id.pager)).getCurrentItem();
				int currentYear = (myposition / 12) + 1960;
				int currentMonth = (myposition % 12) + 1;
				HealthActivity.calendarMonth	 = currentMonth;
				String monthmsg;
				if(currentMonth<10){
					monthmsg="0"+currentMonth;
				}else{
					monthmsg=""+currentMonth;
				}
				if(MainActivity.healthdate5==6){
				if(healthFlagCalendar.isContainDate(""+currentYear+"-"+monthmsg)){
						if (proDialog == null) {
							proDialog = ProgressDialog.show(CalendarActivity.this, "正在加载", "请稍等！");
						}else{
							proDialog.show();
						}
						mPagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());

						((WrapContentHeightViewPager) findViewById(R.id.pager)).setOnPageChangeListener(new simplePageChangeListener());
						((WrapContentHeightViewPager) findViewById(R.id.pager)).setAdapter(mPagerAdapter);
						((WrapContentHeightViewPager) findViewById(R.id.pager)).setCurrentItem(myposition);
						if (proDialog != null) {
							if(proDialog.isShowing()){
							proDialog.dismiss();
							}
						}
				}else{
					String myrequestdate=""+currentYear+"-"+monthmsg+"-01";
					if(++currentMonth>12){currentMonth=1;currentYear++;}
					String myrequestdate1="";
					if(currentMonth<10){
						 myrequestdate1=""+currentYear+"-0"+currentMonth+"-01";
					}else{
						 myrequestdate1=""+currentYear+"-"+currentMonth+"-01";
					}
					if (proDialog == null) {
						proDialog = ProgressDialog.show(CalendarActivity.this, "正在加载", "请稍等！");
					}else{
						proDialog .show();
					}
					observableAsGetSleepHealthData(myrequestdate+";"+myrequestdate1,0);
				}
				}else if(MainActivity.healthdate5==1){
					if(healthFlagCalendar1.isContainDate(""+currentYear+"-"+monthmsg)){
						if (proDialog == null) {
							proDialog = ProgressDialog.show(CalendarActivity.this, "正在加载", "请稍等！");
						}else{
							proDialog.show();
						}
						mPagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());

						((WrapContentHeightViewPager) findViewById(R.id.pager)).setOnPageChangeListener(new simplePageChangeListener());
						((WrapContentHeightViewPager) findViewById(R.id.pager)).setAdapter(mPagerAdapter);
						((WrapContentHeightViewPager) findViewById(R.id.pager)).setCurrentItem(myposition);
						if (proDialog != null) {
							if(proDialog.isShowing()){
							proDialog.dismiss();
							}
						}
					}else{
						String myrequestdate=""+currentYear+"-"+monthmsg+"-01";
						if(++currentMonth>12){currentMonth=1;currentYear++;}
						String myrequestdate1="";
						if(currentMonth<10){
							 myrequestdate1=""+currentYear+"-0"+currentMonth+"-01";
						}else{
							 myrequestdate1=""+currentYear+"-"+currentMonth+"-01";
						}
						if (proDialog == null) {
							proDialog = ProgressDialog.show(CalendarActivity.this, "正在加载", "请稍等！");
						}else{
							proDialog .show();
						}
						observableAsGetSleepHealthData(myrequestdate+";"+myrequestdate1,1);
					}
					}
		}
	public void onMenuImageClick(View v) {
		// Dispatches on view id: the previous and next month images move one page, and any other
		// view is ignored.
		switch (v.getId()) {
			case R.id.imgPreviousMonth:
				MoveToLeft();
				break;
			case R.id.imgNextMonth:
				MoveToRight();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returning false leaves menu items unconsumed.
		return false;
	}

	@Override
	protected void onResume()
			{
				super.onResume();
				//通知日历已加载
				EventBus.getDefault().post(new FirstEvent("calendarLoaded"));
				}
				@Override
				protected void onPause() {
					super.onPause();
					// Leaving the screen closes it, so each opening starts again from onCreate.
					this.finish();
				}

				@Override
				protected void onDestroy() {
			        // Unsubscribing first keeps late results from reaching handlers of this closed
			        // activity.
			        if(m_subscription != null && !m_subscription.isUnsubscribed()) {
			        	m_subscription.unsubscribe();   	
				     }
					super.onDestroy();
			// Only the current mode's calendar is emptied, so the next opening of that mode
			// requests its months again.
			if(MainActivity.healthdate5==6){
				if(healthFlagCalendar != null) {
			        healthFlagCalendar.removeAll();
		       }}
		else if(MainActivity.healthdate5==1){
					
					    if(healthFlagCalendar1 != null) {
					        healthFlagCalendar1.removeAll();
					     }
				   }
					// Dismissing the dialog here keeps it from outliving the closed activity's
					// window.
					if (proDialog != null) {
						if(proDialog.isShowing()){
						proDialog.dismiss();
						}
					}
			        }
			        /**
			         * Written by onPageSelected with the last selected page; not read within this
			         * class.
			         */
			        public int selectedPosition = 0;
	/**
	 * Second static flag calendar, used in mode 1 and for request type 1. It is filled by
	 * HealthActivity (for the old screens, RequestFollows) and emptied in onDestroy in mode 1.
	 */
	public static HealthFlagCalendar healthFlagCalendar1 = null;

			        
}
