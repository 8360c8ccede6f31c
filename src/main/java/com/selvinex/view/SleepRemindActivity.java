/*
 * Shows the sleep reminder list for the current device user. onCreate sets the static time to
 * today's day with a zero time. onResume, unless MainActivity.healthdate5 is 9, hides the list,
 * gives sleepData a new SleepRemindDataArray, shows progress and runs GetSleepRemind on a new
 * thread with that time and array. The main thread then dismisses the progress and binds sleepData
 * to the list through SleepRemindAdapter. healthdate5 is left at 8 after every resume, and
 * onDestroy cancels a running request and empties sleepData.
 */
package com.selvinex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selvinex.field.Field;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.sleepcheck.SleepRemindDataArray;
import com.selvinex.sleepinterface.GetSleepRemind;
import com.selvinex.ssq.R;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.MyListView;
import com.selvinex.view.adapter.SleepRemindAdapter;
import com.selvinex.webinterface.SleepInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//睡眠提醒
public class SleepRemindActivity extends Activity {
	/**
	 * The item last highlighted by itemBackChanged.
	 */
	View itemView;
	
	/**
	 * Static, so the request, the adapter and this activity all use the same array; onResume
	 * replaces it on each reload.
	 */
	public static SleepRemindDataArray sleepData = null;
	
	public static String time;
	
	private Subscription m_subscription;
	
	private void observableAsSleepRemindData() {
		if (GlobalBill.isNetworkConnected(getApplicationContext())) {
			m_subscription =
					Observable.create(new Observable.OnSubscribe<Integer>() {
						@Override
						public void call(Subscriber<? super Integer> subscriber) {
							if (!subscriber.isUnsubscribed()) {
								try {
									int result = getSleepRemindData();
									
									subscriber.onNext(result);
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
								public void onError(final Throwable e) {
									// -1 takes the same path as any other code, since
									// handleSleepRemindData does not read it.
									handleSleepRemindData(-1);
								}
								
								@Override
								public void onNext(final Integer result) {
									handleSleepRemindData(result);
								}
							});
		} else {
			GlobalBill.displayPromptMessage("请打开网络连接");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
		
		ImageView reminddelete = (ImageView)this.findViewById(R.id.reminddelete);
		
		reminddelete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				
			}
			
		});
		
		
		// Kept only if formatting below throws.
		time = "2015-04-07 02:02:24";
		try
		{
			// Digits in the pattern are literal, so the day is kept and the time is always written
			// as zeros.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			Calendar calendar=Calendar.getInstance();
			time = sdf.format(calendar.getTime());
		
		}
		catch(Exception e)
		{
			
		}
	}
	
	
	@SuppressLint("ResourceAsColor")
	private void itemBackChanged(View view) 
	{
		// On the first call there is no previous item, so the new view stands in for it.
		if (itemView == null) 
		{
			itemView = view;
		}
		// The previous item is reset first, then the new one gets boder50 and becomes the previous
		// item for the next call.
		itemView.setBackgroundColor(android.R.color.transparent);
		view.setBackgroundResource(R.drawable.boder50);
		itemView = view;
	}
	
	
	
	
	public int getSleepRemindData()
	{
		// 请求报文
		Field fieldDeviceUserId = new Field("deviceUserID", HomeActivity.userid);
		
		ReturnMessage msg = new ReturnMessage();

	
		// The request gets the shared static sleepData, which handleSleepRemindData reads
		// afterwards, and the zero-time string set in onCreate.
		SleepInterface sleepInterface = new GetSleepRemind(fieldDeviceUserId, time, sleepData);
	
		int result = sleepInterface.call(msg);
		
		return result;
		
		
	}
	
	/**
	 * The result code is not checked. The adapter is set in every case, also after an error, and
	 * the layout becomes visible only when at least one reminder was loaded.
	 */
	public void handleSleepRemindData(int result)
	{
		// 隐藏进度条
		GlobalBill.dismissProgress();
		
		// 显示提醒列表
		{
			// Built even when sleepData holds no items, so any earlier list is replaced.
			SleepRemindAdapter remindAdapter = new SleepRemindAdapter(this, sleepData);
			
			MyListView listView = (MyListView) findViewById(R.id.remindlist2);
			
			listView.setAdapter(remindAdapter);
			
			
			if (sleepData != null && sleepData.getElemCount() > 0)
			{
				findViewById(R.id.remindlayout).setVisibility(View.VISIBLE);
			}
		
		}
		
		
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		GlobalBill.m_intCurrentStep = 3;
		
		// The user id is added only once; inSleepRemindList keeps the list free of duplicates.
		if (MainActivity.m_booleanIsRemind) 
		{
			if (!GlobalBill.inSleepRemindList(HomeActivity.userid)) 
			{
				GlobalBill.m_listSleepRemind.add(HomeActivity.userid);
			}
		}
		
		// The value 9 skips the reload and keeps the current list. Both branches leave 8, so the
		// next resume reloads unless 9 is set again.
		if(MainActivity.healthdate5==9)
		{
			MainActivity.healthdate5 = 8;
		}
		else
		{
			MainActivity.healthdate5 = 8;
			
			findViewById(R.id.remindlayout).setVisibility(View.GONE);
			
			sleepData = new SleepRemindDataArray();
			
			GlobalBill.displayProgressMessage("正在获取睡眠提醒列表", "请稍等！");
			observableAsSleepRemindData();
		}
		
		
		
	}
	@Override
	protected void onDestroy() {
		if (m_subscription != null && !m_subscription.isUnsubscribed()) {
			m_subscription.unsubscribe();
		}
		super.onDestroy();
		// Runs after super.onDestroy and empties the shared static array.
		sleepData.removeAll();
	}

	

}
