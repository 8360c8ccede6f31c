/*
 * Shows the latest health and sleep readings held in public static strings, and refreshes every
 * view each time the activity resumes. onCreate binds the views and sets up two click targets. The
 * sleep panel shows the shared progress dialog and posts message 2 to RequestFollows.handle.
 * juxiinfo1 raises a GlobalBill refresh flag and broadcasts "health.index.update1". onResume
 * treats null, empty or the literal "null" as missing and shows "--" for it, while numeric vital
 * signs are also parsed and coloured by band; the static fields must be assigned before onResume
 * runs for their values to appear.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.field.Field;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.physiologicalcheck.PhysiologicalCheck;
import com.selvinex.physiologicalinterface.GetHealthData;
import com.selvinex.sleepcheck.SleepUserInfoData;
import com.selvinex.sleepinterface.GetSleepUserInfo;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;
import com.selvinex.view.MainActivity;

public class MainActivity2 extends Activity {
	public static String status,goal,quality12;
	LinearLayout juxiinfo1,sleepinfo;
	ReturnMessage msg1;
	ImageView jrback,fadd2,viewman;
	PhysiologicalCheck physiologicalCheck;
	TextView quality1;
	TextView healthdata1,healthdata2,healthdata3,healthdata4,healthdata4txt,healthdata51,healthdata51txt,healthdata61,healthdata7,healthdata8,healthdata9,
    sleeptxtv1,sleeptxtv2,sleeptxtv3,sleeptxtv4,sleeptxtv5,sleeptxtv6,sleeptxtv7;
	/**
	 * Raw strings read by onResume; goSleepTime and wakeUpTime are overwritten there with only
	 * their time part.
	 */
	public static String heartRate,shrinkVal,diastolicVal,saturation,temperature,
	ecgStatus,URANStatus,healthData,goSleepTime,wakeUpTime,outBedNum,noBreathNum,apneaTime,inBedTime;
	TextView chenhu;
	GetSleepUserInfo getSleepUserInfo;
	SleepUserInfoData sleepUserInfoData;
	GetHealthData getHealthData;
	Field fieldDeviceUserId;
	static int freshflag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		quality1=(TextView) findViewById(R.id.quality1);
		sleepinfo=(LinearLayout) findViewById(R.id.sleepinfo);
		juxiinfo1=(LinearLayout) findViewById(R.id.juxiinfo1);
	  	 healthdata1=(TextView) findViewById(R.id.healthdata1);
		 healthdata2=(TextView) findViewById(R.id.healthdata2);
		 healthdata3=(TextView) findViewById(R.id.healthdata3);
		 healthdata4=(TextView) findViewById(R.id.healthdata4);
		 healthdata4txt=(TextView) findViewById(R.id.healthdata4txt);
		 healthdata51=(TextView) findViewById(R.id.healthdata51);
		 healthdata51txt=(TextView) findViewById(R.id.healthdata51txt);
		 healthdata61=(TextView) findViewById(R.id.healthdata61);
		 healthdata7=(TextView) findViewById(R.id.healthdata7);
		 healthdata8=(TextView) findViewById(R.id.healthdata8);
		 healthdata9=(TextView) findViewById(R.id.healthdata9);
		 sleeptxtv1=(TextView) findViewById(R.id.sleeptxtv1);
		 sleeptxtv2=(TextView) findViewById(R.id.sleeptxtv2);
		 sleeptxtv3=(TextView) findViewById(R.id.sleeptxtv3);
		 sleeptxtv4=(TextView) findViewById(R.id.sleeptxtv4);
		 sleeptxtv5=(TextView) findViewById(R.id.sleeptxtv5);
		 sleeptxtv6=(TextView) findViewById(R.id.sleeptxtv6);
		 sleeptxtv7=(TextView) findViewById(R.id.sleeptxtv7);
		 sleepinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is a static member of FamilyActivity and so is shared between
				// screens; it is shown before message 2 is posted to the handler.
				FamilyActivity.proDialog.setTitle("正在加载睡眠主界面");
				FamilyActivity.proDialog.setMessage("请稍等！");
				FamilyActivity.proDialog.show();
				RequestFollows.handle.sendEmptyMessage(2);
			}
		});
		juxiinfo1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The signs page (view.SignsDetectionActivity) loads on resume only when asked to.
				GlobalBill.m_boolCanRefreshSignsDetectionData = true;
				// The flag is set before the broadcast so that it is already true when the
				// broadcast is handled.
				MainActivity2.this.sendBroadcast(new Intent("health.index.update1"));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as step 0 in GlobalBill and sets MainActivity.healthdate5 to 19 on
		// every resume.
		GlobalBill.m_intCurrentStep=0;
		MainActivity.healthdate5=19;
		// colorhigh and colorhigh1 mark the two high bands, colormiddle the normal band and
		// colorlow the low band; the missing vital signs below are drawn in colormiddle.
		int colorhigh=Color.rgb(230, 0, 18);
		int colorhigh1=Color.rgb(243, 152, 0);
		int colormiddle=Color.rgb(0, 106, 37);
		int colorlow= Color.rgb(0, 87, 82);
		if(heartRate==null||"".equals(heartRate)||"null".equals(heartRate)){
	    	healthdata1.setText("--");
	    	healthdata1.setTextColor(colormiddle);
	    }else{
	    	healthdata1.setText(heartRate);
	    	// Bands: 120 and up is high, 90 to 119 second high, 61 to 89 middle, and anything
	    	// else, including exactly 60, is low, so "75" is middle. A non-numeric value is still
	    	// shown, but the parse exception is swallowed and the text keeps whatever colour it
	    	// already had.
	    	try{
	    		int myheartRate=Integer.parseInt(heartRate);
		    	if(myheartRate>=120){
		    		healthdata1.setTextColor(colorhigh);//高 一级
		    	}else if(myheartRate>=90&&myheartRate<120){
		    		healthdata1.setTextColor(colorhigh1);//高 二级
		    	}else if(myheartRate>60&&myheartRate<90){
		    		healthdata1.setTextColor(colormiddle);//中
		    	}else{
		    		healthdata1.setTextColor(colorlow);//低
		    	}
	    	}catch(Exception e){
	    		
	    	}
	    }
	   
	    if(shrinkVal==null||"".equals(shrinkVal)||"null".equals(shrinkVal)){
	    	healthdata2.setText("--");
	    	healthdata2.setTextColor(colormiddle);
	    }else{
	    	healthdata2.setText(shrinkVal);
	    	try{
	    		int myshrinkVal=Integer.parseInt(shrinkVal);
	    		// Bands: 140 and up is high, 131 to 139 second high, 90 to 130 middle, and the
	    		// rest low, so "130" is middle and "131" is second high.
	    		if(myshrinkVal>=140){
	    			healthdata2.setTextColor(colorhigh);//高 一级
		    	}else if(myshrinkVal>=131&&myshrinkVal<=139){
		    		healthdata2.setTextColor(colorhigh1);//高 二级
		    	}else if(myshrinkVal>=90&&myshrinkVal<=130){
		    		healthdata2.setTextColor(colormiddle);//中
		    	}else{
		    		healthdata2.setTextColor(colorlow);//低
		    	}
	    	}catch(Exception e){
	    		
	    	}
	    	
	    }
	    
	   
	    if(diastolicVal==null||"".equals(diastolicVal)||"null".equals(diastolicVal)){
	    	healthdata3.setText("--");
	    	healthdata3.setTextColor(colormiddle);
	    }else{
	    	healthdata3.setText(diastolicVal);
	    	try{
	    		int mydiastolicVal=Integer.parseInt(diastolicVal);
	    		// Because the 85 to 89 branch is checked first, exactly 85 gets colorhigh1; 60 to
	    		// 84 is middle and below 60 is low.
	    		if(mydiastolicVal>=90){
		    		healthdata3.setTextColor(colorhigh);//高 一级
		    	}else if(mydiastolicVal>=85&&mydiastolicVal<=89){
		    		healthdata3.setTextColor(colorhigh1);//高 二级
		    	}else if(mydiastolicVal>=60&&mydiastolicVal<=85){
		    		healthdata3.setTextColor(colormiddle);//中
		    	}else{
		    		healthdata3.setTextColor(colorlow);//低
		    	}
	    	}catch(Exception e){
	    		
	    	}
	    }
	    
	    
	    if(saturation==null||"".equals(saturation)||"null".equals(saturation)){
	    	healthdata4.setText("--");
	    	healthdata4.setTextColor(colormiddle);
	    	// The unit label healthdata4txt always takes the same colour as its value.
	    	healthdata4txt.setTextColor(colormiddle);
	    }else{
	    	healthdata4.setText(saturation);
	    	try{
	    		int mysaturation=Integer.parseInt(saturation);
	    		// There are only two bands here: 94 and up is normal and anything below is low, so
	    		// "92" shows in colorlow.
	    		if(mysaturation>=94){
	    			 healthdata4.setTextColor(colormiddle);
	    		     healthdata4txt.setTextColor(colormiddle);
		    	}else{
		    		healthdata4.setTextColor(colorlow);//低
		    		healthdata4txt.setTextColor(colorlow);//低
		    	}
	    	}catch(Exception e){
	    		
	    	}
	    }
	  
	    if(temperature==null||"".equals(temperature)||"null".equals(temperature)){
	    	healthdata51.setText("--");
	    	healthdata51.setTextColor(colormiddle);
	    	healthdata51txt.setTextColor(colormiddle);
	    }else{
	    	healthdata51.setText(temperature);
	    	try{
	    		// Parsed as a float so that decimals work: 39 and up is high, above 37.4 and below
	    		// 39 is second high, above 35.8 up to 37.4 is middle, and the rest is low; "36.5"
	    		// is middle and "38.2" is colorhigh1.
	    		float mytemperature=Float.parseFloat(temperature);
	    		if(mytemperature>=39){
	    			healthdata51.setTextColor(colorhigh);
	    			healthdata51txt.setTextColor(colorhigh);
		    	}else if(mytemperature>37.4&&mytemperature<39){
		    		healthdata51.setTextColor(colorhigh1);
		    		healthdata51txt.setTextColor(colorhigh1);
		    	}else if(mytemperature>35.8&&mytemperature<=37.4){
		    		healthdata51.setTextColor(colormiddle);
		    		healthdata51txt.setTextColor(colormiddle);
		    	}else{
		    		healthdata51.setTextColor(colorlow);
		    		healthdata51txt.setTextColor(colorlow);
		    	}
	    	}catch(Exception e){
	    		
	    	}
	    }
	    
	    
	    if(ecgStatus==null||"".equals(ecgStatus)||"null".equals(ecgStatus)){
	    	healthdata61.setText("--");
	    	healthdata61.setTextColor(colormiddle);
	    }else{
	    	healthdata61.setText(ecgStatus);
	    	try{
	    		int myecgStatus=Integer.parseInt(ecgStatus);
	    		// There is no second-high band here: above 100 is high, 80 to 100 is middle, and
	    		// below 80 is low.
	    		if(myecgStatus>100){
		    		healthdata61.setTextColor(colorhigh);//高 一级
		    	}else if(myecgStatus>=80&&myecgStatus<=100){
		    		healthdata61.setTextColor(colormiddle);//中
		    	}else{
		    		healthdata61.setTextColor(colorlow);//低
		    	}
	    	}catch(Exception e){
	    		
	    	}
	    }
	    
	    
	    // URANStatus and goal are shown as plain text without colouring.
	    if(URANStatus==null||"".equals(URANStatus)||"null".equals(URANStatus)){
	    	healthdata7.setText("--");
	    }else{
	    	healthdata7.setText(URANStatus);
	    }
	   
	    if(goal==null||"".equals(goal)||"null".equals(goal)){
	    	healthdata8.setText("--");
	    }else{
	    	healthdata8.setText(goal);
	    }
	    
	    
	    // When healthData is missing, healthdata9 is left untouched and keeps its layout text
	    // instead of showing "--".
	    if(healthData!=null&&!"".equals(healthData)&&!"null".equals(healthData)){
	    	healthdata9.setText(healthData);
	    }
	    
	    if(goSleepTime==null||"".equals(goSleepTime)||"null".equals(goSleepTime)){
	    	sleeptxtv1.setText("--");
	    }else{
	    	// Keeps the second space-separated token, so a stamp such as "<day> 22:30" becomes
	    	// "22:30". The result is written back to the static field, so on later resumes there
	    	// is no space and the value is shown as it is.
	    	if(goSleepTime.contains(" ")){
	    		goSleepTime=goSleepTime.split(" ")[1];
	    	}
	    	sleeptxtv1.setText(goSleepTime);
	    }
	  
	    if(wakeUpTime==null||"".equals(wakeUpTime)||"null".equals(wakeUpTime)){
	    	sleeptxtv2.setText("--");
	    }else{
	    	if(wakeUpTime.contains(" ")){
	    		wakeUpTime=wakeUpTime.split(" ")[1];
	    	}
	    	sleeptxtv2.setText(wakeUpTime);
	    }
	   
	    if(outBedNum==null||"".equals(outBedNum)||"null".equals(outBedNum)){
	    	// The count suffix 次 is kept even when the count is missing.
	    	sleeptxtv3.setText("--次");
	    }else{
	    	sleeptxtv3.setText(outBedNum+"次");
	    }
	   
	    if(noBreathNum==null||"".equals(noBreathNum)||"null".equals(noBreathNum)){
	    	sleeptxtv4.setText("--次");
	    }else{
	    	sleeptxtv4.setText(noBreathNum+"次");
	    }
	
	   
	    if(apneaTime==null||"".equals(apneaTime)||"null".equals(apneaTime)){
	    	sleeptxtv5.setText("--次");
	    }else{
	    	sleeptxtv5.setText(apneaTime+"次");
	    }
	  
	    if(inBedTime==null||"".equals(inBedTime)||"null".equals(inBedTime)){
	    	sleeptxtv6.setText("--");
	    	sleeptxtv7.setText("--");
	    }else{
	    	// Without a colon both views show "--". With more than one colon, as in "07:45:00",
	    	// only the first two parts are used.
	    	if(inBedTime.contains(":")){
	    		// hours and minutes in bed
	    		sleeptxtv6.setText(inBedTime.split(":")[0]);
	    		sleeptxtv7.setText(inBedTime.split(":")[1]);
	    	}else{
	    		sleeptxtv6.setText("--");
	    		sleeptxtv7.setText("--");
	    	}
	    	
	    }
	   
	    if(quality12==null||"".equals(quality12)||"null".equals(quality12)){
	    	quality1.setText("--");
	    }else{
	    	quality1.setText(quality12);
	    }
	
	   
	}

	
}
