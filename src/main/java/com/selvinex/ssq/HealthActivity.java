/*
 * Hosts child activities inside one LinearLayout, swapping the container's content for the decor
 * view of whichever child is started. The child can be a home page (MainActivity2), a detail page
 * (MainActivity1, MainActivity4 or SignsDetectionActivity) or a sleep history page. curpage
 * records the depth of the shown page: 0 for home, 1 for a detail page, 2 for history. The back
 * image uses curpage to step from 2 to MainActivity4 and from 1 to home. Switches come from the
 * header clicks and from broadcasts handled by MyUpdateHealth, which onCreate registers and
 * onDestroy unregisters. The header shows the member from FamilyActivity.healthmsg, with the same
 * field layout as the family list rows.
 */
package com.selvinex.ssq;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.util.AppPath;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;
import com.selvinex.view.SignsDetectionActivity;
import com.selvinex.view.SleepHistoryActivity;
import com.selvinex.view.MainActivity;

import java.io.File;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HealthActivity extends ActivityGroup {
	private Intent intent1;
	private Intent intent2;
	private Intent intent3;
	private Intent intent4;
	private Intent intent5;
	/**
	 * Not read or written anywhere in this class.
	 */
	public static int currentcal=0;
	/**
	 * Set to the current month (1–12) each time the calendar image is tapped.
	 */
	public static int calendarMonth=0;
	LinearLayout container;
	ImageView healman,hcalendar,jxfanhui,healmantip;
	TextView healname;
	/**
	 * 0 = home page shown, 1 = a detail page, 2 = sleep history; read only by the back image's
	 * click handler.
	 */
	int curpage = 0 ;
	MyUpdateHealth  myUpdateHealth;
	IntentFilter filter;
	private String curActivity ;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewgroup4);
	
		container = (LinearLayout) findViewById(R.id.myviewgroup20);
		healman = (ImageView) findViewById(R.id.healman);
		healname = (TextView) findViewById(R.id.healname1);
		hcalendar = (ImageView) findViewById(R.id.hcalendar1);
		jxfanhui = (ImageView) findViewById(R.id.jxfanhui);
		healmantip = (ImageView) findViewById(R.id.healmantip);
		
		myUpdateHealth=new MyUpdateHealth();
		intent1=new Intent(HealthActivity.this, SleepHistoryActivity.class);
		intent2=new Intent(HealthActivity.this, SignsDetectionActivity.class);
		intent3=new Intent(HealthActivity.this, MainActivity4.class);
		intent4=new Intent(HealthActivity.this, MainActivity2.class); //首页
		intent5=new Intent(HealthActivity.this, MainActivity1.class);
		
		filter=new IntentFilter();
		filter.addAction("health.index.update");
		filter.addAction("health.index.update2");
		filter.addAction("health.index.update5");
		filter.addAction("health.index.update6");
		filter.addAction("jhbs.tipuser.come");
		filter.addAction("jhbs.calendar.loaded");
		filter.addAction("jhbs.calendar.getdataok");
		
		//注册广播接收器
		HealthActivity.this.registerReceiver(myUpdateHealth, filter);
		
		// Shows FamilyActivity's shared progress dialog first. It is dismissed by the receiver on
		// "jhbs.calendar.loaded", "health.index.update" or "health.index.update5".
		hcalendar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	FamilyActivity.proDialog.setTitle("正在加载日历");
				FamilyActivity.proDialog.setMessage("请稍等！");
				FamilyActivity.proDialog.show();
				String myrequestdate1="";
				Calendar c=Calendar.getInstance();
				int yearnow = c.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so one is added to get 1–12.
				int monthnow = c.get(Calendar.MONTH) + 1;
				calendarMonth=monthnow;
				// request range: first day of this month to first day of next month
				if (monthnow==12){
					// December starts on YYYY-12-01. Months below 10 get a leading zero, e.g. 9
					// gives "2024-09-01" in year 2024.
					myrequestdate1=yearnow+"-12-01";
				} else if (monthnow<10)
					myrequestdate1=yearnow+"-0"+monthnow+"-01";
				else
					myrequestdate1=yearnow+"-"+monthnow+"-01";
				String myrequestdate="";
				// December rolls into the next year: month 12 of 2024 gives "2025-01-01", while
				// month 9 gives "2024-10-01".
				if (monthnow==12){
					myrequestdate=(yearnow+1)+"-01-01";
				} else if ((monthnow+1)<10)
					myrequestdate=yearnow+"-0"+(monthnow+1)+"-01";
				else
					myrequestdate=yearnow+"-"+(monthnow+1)+"-01";
				// For healthdate5 values 6 and 1, the range "start;end" is posted to
				// RequestFollows.handle with what 37 or 46. CalendarActivity is then opened by the
				// receiver on "jhbs.calendar.getdataok". For any other value it is opened at once.
				if(MainActivity.healthdate5 == 6){
					Message message = RequestFollows.handle.obtainMessage();
					message.what = 37;
					message.obj = myrequestdate1+";"+myrequestdate;
					RequestFollows.handle.sendMessage(message);
				}
				else if(MainActivity.healthdate5 == 1){
					Message message = RequestFollows.handle.obtainMessage();
					message.what = 46;
					message.obj = myrequestdate1+";"+myrequestdate;
					RequestFollows.handle.sendMessage(message);
				}
				else
					startActivity(new Intent(HealthActivity.this, CalendarActivity.class));
                
            }
        });
		
		healman.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The avatar opens the detail page at depth 1, so the back image later returns to
            	// home.
            	curpage = 1 ;
        		hcalendar.setVisibility(View.VISIBLE);
        		jxfanhui.setVisibility(View.VISIBLE);
        		container.removeAllViews();
                // The string is the id under which the local activity manager keeps this child.
                Window subActivity = getLocalActivityManager().startActivity("MainActivity1", intent5);
                container.addView(subActivity.getDecorView());
            }
        });
		
		jxfanhui.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// From history (2) go back to MainActivity4 and stay at depth 1. From depth 1 go
            	// home and hide both header buttons. At depth 0 a tap does nothing.
            	if(curpage==2){
            		hcalendar.setVisibility(View.GONE);
            		curpage = 1 ;
	            	container.removeAllViews();
	                Window subActivity = getLocalActivityManager().startActivity("MainActivity4", intent3);
	                container.addView(subActivity.getDecorView());
	                
                }else if(curpage ==1){
                	hcalendar.setVisibility(View.GONE);
                	jxfanhui.setVisibility(View.GONE);
                	container.removeAllViews();
                	Window subActivity = getLocalActivityManager().startActivity("MainActivity2", intent4);
	                container.addView(subActivity.getDecorView());
                }
	            	
            	
            	
            }
        });
		
		// Home page is loaded first, matching curpage's initial 0.
		Window subActivity = getLocalActivityManager().startActivity("MainActivity2", intent4);
		container.addView(subActivity.getDecorView());
	}
	
	public boolean inTip(String userid){
	boolean returnvalue=false;
	int length=GlobalBill.m_listSleepRemind.size();
	if(length>0){
		for(int i=0;i<length;i++){
			if(userid.equals(GlobalBill.m_listSleepRemind.get(i))){
				returnvalue=true;
				break;
			}
		}
	}
	return returnvalue;
	}
	
	public static boolean isChineseChar(String str) {  
	boolean temp = false;  
	Pattern p = Pattern.compile("[\u4e00-\u9fa5]");  
	Matcher m = p.matcher(str);  
	if (m.find()) {   
		temp = true;  
	}  
	return temp;  
	}
	
	protected void onResume(){
		super.onResume();
		// healthmsg must hold at least eight ';'-separated fields: 1 is the name, 6 the user id
		// for the tip badge and 7 the head picture file. Without ';' only the fallback name is
		// shown.
		if(FamilyActivity.healthmsg.contains(";")){
			String[] msgs=FamilyActivity.healthmsg.split(";");
			//实例化内存中的图片(位图)
			String headname=msgs[7];
			if( headname == null || "".equals(headname.trim()) || "null".equals(headname.trim()) || "null.jpg".equals(headname.trim())  ){
				healman.setImageResource(R.drawable.man1);
			}
			else{
				File file=new File(AppPath.getDeviceUserHeadPortraitPath(headname));
				// The picture file must exist and exceed 1024 bytes; otherwise the default man1
				// drawable is used.
				if(file.exists() && file.length()>1024)
				healman.setImageBitmap(BitmapFactory.decodeFile(AppPath.getDeviceUserHeadPortraitPath(headname)));
				else
				healman.setImageResource(R.drawable.man1);
			}
			// Header names allow 4 Chinese or 8 other characters before ".." is appended, e.g.
			// "Alexander" becomes "Alexande..".
			if(isChineseChar(msgs[1])){
				if(msgs[1].length()<=4)
				healname.setText(msgs[1]);
				else
				healname.setText(msgs[1].substring(0,4)+"..");
			}
			else{
				if(msgs[1].length()<=8)
				healname.setText(msgs[1]);
				else
				healname.setText(msgs[1].substring(0,8)+"..");
			}
			
			if(inTip(msgs[6]))
			healmantip.setVisibility(View.VISIBLE);
			else
			healmantip.setVisibility(View.GONE);
		}
		else
		healname.setText("亲康健");
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(myUpdateHealth);
	}
	
	class MyUpdateHealth extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			//接受广播
			String action = intent.getAction();

			if ("health.index.update".equals(action)){
				hcalendar.setVisibility(View.VISIBLE);
				// Sleep history is depth 2, so the back image returns to MainActivity4 rather than
				// straight home.
				curpage = 2;
				if(FamilyActivity.proDialog.isShowing())
                   FamilyActivity.proDialog.dismiss();
				jxfanhui.setVisibility(View.VISIBLE);
				container.removeAllViews();
                Window subActivity = getLocalActivityManager().startActivity("MainActivity", intent1);
                container.addView(subActivity.getDecorView());
			}
			
			else if ("health.index.update2".equals(action)){
				hcalendar.setVisibility(View.VISIBLE);
				curpage = 1 ;
				jxfanhui.setVisibility(View.VISIBLE);
            	container.removeAllViews();
                // Opens SignsDetectionActivity at depth 1, so back goes to the home page.
                Window subActivity = getLocalActivityManager().startActivity("MainActivity3", intent2);
                container.addView(subActivity.getDecorView());
			}
			
			else if ("health.index.update5".equals(action)){
				hcalendar.setVisibility(View.GONE);
				curpage = 1 ;
				if(FamilyActivity.proDialog.isShowing())
                   FamilyActivity.proDialog.dismiss();
				jxfanhui.setVisibility(View.VISIBLE);
            	container.removeAllViews();
                Window subActivity = getLocalActivityManager().startActivity("MainActivity4", intent3);
                container.addView(subActivity.getDecorView());
			}
			
            else if ("health.index.update6".equals(action)){
            	hcalendar.setVisibility(View.GONE);
            	// Resets to the home page, the same state as after onCreate.
            	curpage = 0 ;
            	jxfanhui.setVisibility(View.GONE);
            	container.removeAllViews();
            	Window subActivity = getLocalActivityManager().startActivity("MainActivity2", intent4);
                container.addView(subActivity.getDecorView());
			}
            
            else if ("jhbs.tipuser.come".equals(action)){
            	if(FamilyActivity.healthmsg.contains(";")){
        			String[] msgs=FamilyActivity.healthmsg.split(";");
        			// Refreshes only the tip badge, using user id field 6 of the current member
        			// record.
        			if(inTip(msgs[6]))
        				healmantip.setVisibility(View.VISIBLE);
        				else
        				healmantip.setVisibility(View.GONE);
        		}
            }
            
            else if ("jhbs.calendar.loaded".equals(action)){
            	if(FamilyActivity.proDialog.isShowing())
                FamilyActivity.proDialog.dismiss();
            }
            
            else if ("jhbs.calendar.getdataok".equals(action)){
            	// Second step of the healthdate5 6 or 1 path of the calendar click, after the
            	// requested month data has arrived.
            	startActivity(new Intent(HealthActivity.this, CalendarActivity.class));
            }
		}
	}



}
