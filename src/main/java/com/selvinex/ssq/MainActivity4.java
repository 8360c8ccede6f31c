/*
 * Shows the details of the last sleep record from public static strings and re-renders them on
 * every resume. onCreate turns on StrictMode logging and binds the views; the jiels button shows
 * the shared progress dialog and posts message 3 to RequestFollows.handle. onResume formats stage
 * durations and percentages and writes some of the formatted results back into the same static
 * fields. It fills the text views, using "--" for missing values, and replaces the chart in
 * mylayout3 with MyTestView1 when mylist3 is set, or with MyTestView2 when it is not.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.field.Field;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.sleepcheck.SleepPeriodDataArray;
import com.selvinex.sleepcheck.SleepRangeDataArray;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.MyTestView1;
import com.selvinex.util.MyTestView2;
import com.selvinex.util.RequestFollows;
import com.selvinex.webinterface.SleepInterface;
import com.selvinex.view.MainActivity;

import java.util.List;

public class MainActivity4 extends Activity {
	Field fieldDeviceUserIdField;
	TextView jietxt2,jietxt3,jietxt8,jietxt9,jietxt13,jietxt18,jietxt20,jietxt4,jietxt10,jietxt14,jietxt59;
	ReturnMessage msg;
	Button jiels;
	LinearLayout mylayout3;
	SleepPeriodDataArray sleepData6;
	SleepRangeDataArray sleepDataArray;
	/**
	 * When non-null, this list is passed to MyTestView1 in onResume; null selects MyTestView2
	 * instead.
	 */
	public static List<String> mylist3;
	public static String goSleepTime,wakeUpTime,dreamTime,deepSleepTime,lowSleepTime,lowSleepPercent,
	                     deepSleepPercent,dreamPercent,nosmo;
	public static String lowbrea,beat,brea;
	SleepInterface sleepInterface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main4);
		// The thread policy logs disk reads, disk writes and network access on this thread. The VM
		// policy logs leaked SQLite objects and then kills the process.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()   
        .detectDiskReads()   
        .detectDiskWrites()   
        .detectNetwork()   // or .detectAll() for all detectable problems   
        .penaltyLog()   
        .build());   
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()   
        .detectLeakedSqlLiteObjects()   
        .penaltyLog()   
        .penaltyDeath()   
        .build());  
		jietxt2=(TextView) findViewById(R.id.jietxt2);
		jietxt3=(TextView) findViewById(R.id.jietxt3);
		jietxt8=(TextView) findViewById(R.id.jietxt8);
		jietxt9=(TextView) findViewById(R.id.jietxt9);
		jietxt13=(TextView) findViewById(R.id.jietxt13);
		jietxt59=(TextView) findViewById(R.id.jietxt59);
		jietxt18=(TextView) findViewById(R.id.jietxt18);
		jietxt20=(TextView) findViewById(R.id.jietxt20);
		jietxt4=(TextView) findViewById(R.id.jietxt4);
		jietxt10=(TextView) findViewById(R.id.jietxt10);
		jietxt14=(TextView) findViewById(R.id.jietxt14);
		jiels=(Button) findViewById(R.id.jiels);
		mylayout3=(LinearLayout) findViewById(R.id.mylayout3);
		jiels.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is a static member of FamilyActivity and is shown before message 3 is
				// posted to the handler.
				FamilyActivity.proDialog.setTitle("正在加载睡眠历史界面");
				FamilyActivity.proDialog.setMessage("请稍等！");
				FamilyActivity.proDialog.show();
				RequestFollows.handle.sendEmptyMessage(3);
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as step 3 in GlobalBill and sets MainActivity.healthdate5 to 5 on
		// every resume.
		GlobalBill.m_intCurrentStep=3;
		MainActivity.healthdate5=5;
		// A duration of 8 or more characters is cut to hours and minutes and stored back, e.g.
		// "01:30:00" to "01:30" to "01小时30分". That result is 7 characters long, so a later resume
		// does not format it again.
		if(dreamTime!=null&&dreamTime.trim().length()>=8){
			dreamTime=dreamTime.substring(0,5).replace(":", "小时")+"分";
		}
		if(deepSleepTime!=null&&deepSleepTime.trim().length()>=8){
			deepSleepTime=deepSleepTime.substring(0,5).replace(":", "小时")+"分";
		}
		if(lowSleepTime!=null&&lowSleepTime.trim().length()>=8){
			lowSleepTime=lowSleepTime.substring(0,5).replace(":", "小时")+"分";
		}
		if(nosmo!=null&&nosmo.trim().length()>=8){
			nosmo=nosmo.substring(0,5).replace(":", "小时")+"分";
		}
		// Each end falls back to "--" when it is missing or has no space. For example, no
		// go-to-sleep time with a wake-up of "<day> 06:45" gives "---06:45". Unlike in
		// MainActivity2, these static fields are not rewritten.
		String mytxt1="--";
		String mytxt2="--";
		if(goSleepTime==null||"".equals(goSleepTime)||"null".equals(goSleepTime)){
			
		}else{
			if(goSleepTime.contains(" ")){
				mytxt1=goSleepTime.split(" ")[1];
			}
		}
		if(wakeUpTime==null||"".equals(wakeUpTime)||"null".equals(wakeUpTime)){
			
		}else{
			if(wakeUpTime.contains(" ")){
	    		mytxt2=wakeUpTime.split(" ")[1];
	    	}
		}
		
		jietxt2.setText(mytxt1+"-"+mytxt2);
		if(dreamTime==null||"".equals(dreamTime)||"null".equals(dreamTime)){
			jietxt3.setText("--");
		}else{
			jietxt3.setText(dreamTime);
		}
		
		if(nosmo==null||"".equals(nosmo)||"null".equals(nosmo)){
			jietxt8.setText("--");
		}else{
			jietxt8.setText(nosmo);
		}
		if(deepSleepTime==null||"".equals(deepSleepTime)||"null".equals(deepSleepTime)){
			jietxt9.setText("--");
		}else{
			jietxt9.setText(deepSleepTime);
		}
		if(lowbrea==null||"".equals(lowbrea)||"null".equals(lowbrea)){
			jietxt13.setText("--");
		}else{
			jietxt13.setText(lowbrea);
		}
		if(lowSleepTime==null||"".equals(lowSleepTime)||"null".equals(lowSleepTime)){
			jietxt59.setText("--");
		}else{
			jietxt59.setText(lowSleepTime);
		}
		if(beat==null||"".equals(beat)||"null".equals(beat)){
			jietxt18.setText("--");
		}else{
			jietxt18.setText(beat);
		}
		if(brea==null||"".equals(brea)||"null".equals(brea)){
			jietxt20.setText("--");
		}else{
			jietxt20.setText(brea);
		}
		// percentages are rounded to a whole number using the first fraction digits
		int fen1=0;
		// fen1 and fen2 are reused by all three percentage blocks, and each block assigns both
		// before reading them.
		int  fen2=0;
	    if(dreamPercent!=null&&!"".equals(dreamPercent)&&!"null".equals(dreamPercent)){
	    	// For example, "23.67%" loses its "%" and becomes "23;67", which gives fen1 23 and
	    	// fen2 67; since 67 is at least 5, "24%" is shown, while "23.4" shows "23%". fen2 is
	    	// the whole fraction part read as an integer.
	    	if(dreamPercent.contains(".")){
	    		dreamPercent=dreamPercent.replace("%", "");
	    		dreamPercent=dreamPercent.replaceAll("\\.",";");
	    		fen1=Integer.parseInt(dreamPercent.split(";")[0]);
	    		fen2=Integer.parseInt(dreamPercent.split(";")[1]);
	    		if(fen2>=5){
	    			fen1=fen1+1;
	    		}
	    		jietxt4.setText(fen1+"%");
	    	}else if(dreamPercent.contains(";")){
	    		fen1=Integer.parseInt(dreamPercent.split(";")[0]);
	    		fen2=Integer.parseInt(dreamPercent.split(";")[1]);
	    		if(fen2>=5){
	    			fen1=fen1+1;
	    		}
	    		jietxt4.setText(fen1+"%");
	    	}else{
	    		jietxt4.setText(dreamPercent);
	    	}
	    	
	    }else{
	    	jietxt4.setText("--");
	    }
	    if(deepSleepPercent!=null&&!"".equals(deepSleepPercent)&&!"null".equals(deepSleepPercent)){
	    	// Uses the same rounding and write-back as dreamPercent, shown in jietxt10.
	    	if(deepSleepPercent.contains(".")){
	    		deepSleepPercent=deepSleepPercent.replace("%", "");
	    		deepSleepPercent=deepSleepPercent.replaceAll("\\.",";");
	    		fen1=Integer.parseInt(deepSleepPercent.split(";")[0]);
	    		fen2=Integer.parseInt(deepSleepPercent.split(";")[1]);
	    		if(fen2>=5){
	    			fen1=fen1+1;
	    		}
	    		jietxt10.setText(fen1+"%");
	    	}else if(deepSleepPercent.contains(";")){
	    		fen1=Integer.parseInt(deepSleepPercent.split(";")[0]);
	    		fen2=Integer.parseInt(deepSleepPercent.split(";")[1]);
	    		if(fen2>=5){
	    			fen1=fen1+1;
	    		}
	    		jietxt10.setText(fen1+"%");
	    	}else{
	    		jietxt10.setText(deepSleepPercent);
	    	}
	    	
	    }else{
	    	jietxt10.setText("--");
	    }
	    if(lowSleepPercent!=null&&!"".equals(lowSleepPercent)&&!"null".equals(lowSleepPercent)){
	    	// Uses the same rounding and write-back as dreamPercent, shown in jietxt14.
	    	if(lowSleepPercent.contains(".")){
	    		lowSleepPercent=lowSleepPercent.replace("%", "");
	    		lowSleepPercent=lowSleepPercent.replaceAll("\\.",";");
	    		fen1=Integer.parseInt(lowSleepPercent.split(";")[0]);
	    		fen2=Integer.parseInt(lowSleepPercent.split(";")[1]);
	    		if(fen2>=5){
	    			fen1=fen1+1;
	    		}
	    		jietxt14.setText(fen1+"%");
	    	}else if(lowSleepPercent.contains(";")){
	    		fen1=Integer.parseInt(lowSleepPercent.split(";")[0]);
	    		fen2=Integer.parseInt(lowSleepPercent.split(";")[1]);
	    		if(fen2>=5){
	    			fen1=fen1+1;
	    		}
	    		jietxt14.setText(fen1+"%");
	    	}else{
	    		jietxt14.setText(lowSleepPercent);
	    	}
	    	
	    }else{
	    	jietxt14.setText("--");
	    }
	  // The layout is cleared first so that repeated resumes replace the chart instead of stacking
	  // another view.
	  mylayout3.removeAllViews();
	  if(mylist3!=null){
		mylayout3.addView(new MyTestView1(this, null, mylist3));
	  }else{
			mylayout3.addView(new MyTestView2(this, null));
	  }
	}

}
