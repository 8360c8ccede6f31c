/*
 * Shows a list of sleep reminders. On resume it either skips reloading or clears the data, shows
 * the shared progress dialog and asks RequestFollows.handle (message 27) to fetch the list. The
 * "jhbs.sleepremind.load" broadcast then closes the dialog and binds the list to sleepData. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.selvinex.ssq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvinex.sleepcheck.SleepRemindDataArray;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.MyListView;
import com.selvinex.util.RequestFollows;
import com.selvinex.view.adapter.SleepRemindAdapter;
import com.selvinex.view.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity1 extends Activity {
	
	LinearLayout remindlayout;
	ImageView reminddelete;
	View itemView;
	MyListView remindlist;
	
	public static SleepRemindDataArray sleepData;
	SleepRemindAdapter remindAdapter;
	RemindUpdateMain remindUpdateMain;
	IntentFilter filter;
	/**
	 * Static, so other classes can read it; onCreate sets it to the current time plus one day, in
	 * yyyy-MM-dd HH:mm:ss form.
	 */
	public static String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
		
		remindlayout = (LinearLayout)findViewById(R.id.remindlayout);
		reminddelete = (ImageView)findViewById(R.id.reminddelete);
		reminddelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		remindlist = (MyListView)findViewById(R.id.remindlist2);
		
		
		MainActivity1.time = "2015-04-07 02:02:24";
		remindUpdateMain = new RemindUpdateMain();
		filter = new IntentFilter();
		filter.addAction("jhbs.sleepremind.load");
		registerReceiver(remindUpdateMain, filter);
		try
		{
			// 当前时间加一天，格式化为字符串
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar cal = Calendar.getInstance();
			// Calendar.add rolls over month and year ends. If formatting fails, the fixed value
			// set above remains.
			cal.add(Calendar.DATE, +1);
			
			MainActivity1.time = sdf.format(cal.getTime());
		}
		catch(Exception e)
		{
			
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private void itemBackChanged(View v)
	{		
		// On the first call the previous view is the same as v, so clearing and then highlighting
		// both act on v. Later calls clear the previous view and highlight the new one.
		if(itemView == null)
		{
			itemView = v;
		}
		itemView.setBackgroundColor(android.R.color.transparent);
		v.setBackgroundResource(R.drawable.boder50);
		itemView = v;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GlobalBill.m_intCurrentStep = 3;
    	// A value of 9 skips one reload; both branches then set 8, so the next resume reloads.
    	if(MainActivity.healthdate5 == 9)
    	{
    		MainActivity.healthdate5 = 8;
    	}
    	else
    	{
    		MainActivity.healthdate5 = 8;
    		// The list container is hidden and sleepData replaced with an empty array until the
    		// load broadcast arrives.
    		remindlayout.setVisibility(View.GONE);
    		sleepData = new SleepRemindDataArray();
    		FamilyActivity.proDialog.setTitle("正在获取睡眠提醒列表");
    		FamilyActivity.proDialog.setMessage("请稍等！");
	        FamilyActivity.proDialog.show();

    		RequestFollows.handle.sendEmptyMessage(27);
    	}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(remindUpdateMain);
	}
	
	class RemindUpdateMain extends BroadcastReceiver
    {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			
			String action = arg1.getAction();
			
			//显示
			if("jhbs.sleepremind.load".equals(action))
			{
				if(FamilyActivity.proDialog.isShowing())
				{
					FamilyActivity.proDialog.dismiss();
				}
				remindAdapter = new SleepRemindAdapter(MainActivity1.this, MainActivity1.sleepData);
	    		remindlist.setAdapter(remindAdapter);
	    		// The list stays hidden when sleepData is null or has no elements, even though an
	    		// adapter is still set.
	    		if(MainActivity1.sleepData != null && MainActivity1.sleepData.getElemCount()>0)
	    		{
	    			remindlayout.setVisibility(View.VISIBLE);
    			}
	    		
			}
			
		}
    }
}
