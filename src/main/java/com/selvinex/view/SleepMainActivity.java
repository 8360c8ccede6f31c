/*
 * Shows the last sleep summary held in public static fields and opens the sleep history. On each
 * resume it formats durations, bed and wake times and percentages from those fields into eleven
 * text views, using "--" for anything missing. It then redraws the chart area with MyTestView1
 * when sleepRangeList is set, or MyTestView2 otherwise. The history button shows a progress
 * message and, on a new thread, loads quality, sign status and in-bed lists into
 * SleepHistoryActivity's static fields. The main thread then posts the "gotoSleep" event whatever
 * the outcome, and onDestroy cancels a load that is still running.
 */
package com.selvinex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.field.Field;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.sleepcheck.SignStatusDataArray;
import com.selvinex.sleepcheck.SleepInBedTimeListDataArray;
import com.selvinex.sleepcheck.SleepQualityDataArray;
import com.selvinex.sleepinterface.GetSignStatus;
import com.selvinex.sleepinterface.GetSleepInBedList;
import com.selvinex.sleepinterface.GetSleepQuality;
import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.MyTestView1;
import com.selvinex.util.MyTestView2;
import com.selvinex.webinterface.SleepInterface;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SleepMainActivity extends Activity 
{
	/**
	 * Static, so the values outlive this activity; onResume rewrites the four duration fields in
	 * place with their formatted text.
	 */
	public static String dreamTime;
	public static String deepSleepTime;
	public static String lowSleepTime;
	public static String goSleepTime;
	public static String wakeUpTime;
	public static String snoringTime;
	
	public static String dreamPercent;
	public static String deepSleepPercent;
	public static String lowSleepPercent;
	
	public static String lowBreathNum;
	public static String avgBreath;
	public static String beat;
	
	/**
	 * Null makes onResume draw MyTestView2 instead of the range chart.
	 */
	public static List<String> sleepRangeList = null;
	
	private Subscription m_subscription;
	
	/**
	 * Loads sleep history off the main thread. Nothing is fetched when GlobalBill.isNetworkConnected
	 * returns false, and a prompt replaces the progress. An exception goes on to the history as a
	 * failed load does, with the lists it left.
	 */
	private void observableAsGetSleepData() {
		if (GlobalBill.isNetworkConnected(getApplicationContext()))
		{
			m_subscription =
					Observable.create(new Observable.OnSubscribe<Integer>() {
						@Override
						public void call(Subscriber<? super Integer> subscriber) {
							if (!subscriber.isUnsubscribed()) {
								try {
								
									getSleepData();
									// 0 is sent even when some requests failed; a failed request
									// only leaves its list null.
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
								public void onError(final Throwable e) {
									// Goes the same way as success, because handleGetSleepData
									// ignores its argument.
									handleGetSleepData(-1);
								}
								
								@Override
								public void onNext(final Integer result) {
									
									handleGetSleepData(result);
								}
							});
		}
		else
		{
			GlobalBill.displayPromptMessage("请打开网络连接");
		}
		
		
	}


	/**
	 * Clears all three lists and the calendar's day first, so a call that returns non-zero leaves its list null rather
	 * than holding earlier data. The three requests run one after another on the calling thread
	 * and share one ReturnMessage.
	 */
	public void getSleepData()
	{
		SleepHistoryActivity.qualityList = null;
		SleepHistoryActivity.signStatusList = null;
		SleepHistoryActivity.inBedTimeList = null;
		SleepHistoryActivity.mydate = null;
		
		ReturnMessage msg = new ReturnMessage();

		// One field built from HomeActivity.userid is shared by all three requests.
		Field fieldDeviceUserId = new Field("deviceUserID", HomeActivity.userid);
		
		// 睡眠质量
		SleepQualityDataArray sleepQualityDataArray = new SleepQualityDataArray();
		
		// Each request gets its own data array and that array's date string; only on code 0 is the
		// array's adapter list published.
		GetSleepQuality getSleepQuality = new GetSleepQuality(fieldDeviceUserId,
				sleepQualityDataArray.getStringDate(), sleepQualityDataArray);
		
		int qualityresult = getSleepQuality.call(msg);
		
		// 解析数据
		if (qualityresult == 0) {
			SleepHistoryActivity.qualityList = sleepQualityDataArray.getAdapterList();
		}

		// 体征状态
		SignStatusDataArray sleepData = new SignStatusDataArray();
		
		SleepInterface sleepInterface = new GetSignStatus(fieldDeviceUserId,
				sleepData.getStringDate(), sleepData);
		
		int zheresult = sleepInterface.call(msg);
		
		// 解析数据
		if (zheresult == 0) {
			SleepHistoryActivity.signStatusList = sleepData.getAdapterList();
		}

		// 在床时间
		SleepInBedTimeListDataArray sleepData1 = new SleepInBedTimeListDataArray();
		
		GetSleepInBedList getSleepInBedList = new GetSleepInBedList(fieldDeviceUserId,
				sleepData1.getStringDate(), sleepData1);
		
		int bedresult = getSleepInBedList.call(msg);

		// 解析数据
		if (bedresult == 0) {
			SleepHistoryActivity.inBedTimeList = sleepData1.getAdapterList();
		}

		
	}
	
	
	public void handleGetSleepData(int result) {
	
		// Posted for every result, including -1, so the event follows a failed load as well as a
		// good one.
		EventBus.getDefault().post(new FirstEvent("gotoSleep"));
	}
	
	@Override
	protected void onDestroy() 
	{
		if (m_subscription != null && !m_subscription.isUnsubscribed()) {
			m_subscription.unsubscribe();
		}
		super.onDestroy();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main4);
	
		Button jiels = (Button)this.findViewById(R.id.jiels);
	
		jiels.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GlobalBill.displayProgressMessage("正在加载睡眠历史界面", "请稍等！");
				observableAsGetSleepData();
			}
			
		});
			
	}
	
public String getTextViewTime(String textViewMsg)
{
	String myresult = "";
	// Null, and text shorter than 8 characters after trimming, come back as given. With
	// "07:30:00", the first five characters "07:30" become "07小时30分". That result is 7 characters
	// long, so formatting it again on a later resume leaves it unchanged.
	if(textViewMsg==null||textViewMsg.trim().length()<8)
	{
		myresult= textViewMsg;
	}
	else
	{
		myresult= textViewMsg.substring(0,5).replace(":", "小时")+"分";
	}
	
	return myresult;
}

public String getTextViewTime1(String textViewMsg)
{
	String myresult = "--";
	// Keeps the text between the first and second space, so a "date time" value gives just the
	// time. Text with no space gives "--", as missing text does.
	if(textViewMsg==null||textViewMsg.isEmpty()||"null".equals(textViewMsg))
	{
		
	}
	else if(textViewMsg.contains(" "))
	{
		myresult= textViewMsg.split(" ")[1];
	}
	return myresult;
}

/**
 * Rounds a percentage up to a whole number when the first digit after the separator is 5 or more.
 * For example, "23.6%" gives "24%", "18.25%" gives "18%" and "23;6" gives "24%". Values with neither
 * '.' nor ';' are returned as they are, and missing values give "--".
 */
public String getTextViewGoal(String textViewMsg)
{
	String myresult = "--";
	if(textViewMsg==null||textViewMsg.isEmpty()||"null".equals(textViewMsg))
	{
		
	}
	else if(textViewMsg.contains("."))
	{
		// The '%' is dropped and '.' becomes ';' so both spellings share the split below. Only the
		// first digit after the separator decides the rounding.
		textViewMsg = textViewMsg.replace("%", "");
		textViewMsg = textViewMsg.replaceAll("\\.", ";");
		int zhengshu = Integer.parseInt(textViewMsg.split(";")[0]);
		int xiaoshu = Integer.parseInt(textViewMsg.split(";")[1].substring(0,1));
		if(xiaoshu>=5)
		{
			zhengshu = zhengshu+1;
		}
		myresult = zhengshu+"%";
	}
	else if(textViewMsg.contains(";"))
	{
		int zhengshu = Integer.parseInt(textViewMsg.split(";")[0]);
		int xiaoshu = Integer.parseInt(textViewMsg.split(";")[1].substring(0,1));
		if(xiaoshu>=5)
		{
			zhengshu = zhengshu+1;
		}
		myresult = zhengshu+"%";
	}
	else
	{
		// Whole values such as "23%" are returned unchanged.
		myresult=textViewMsg;
	}
	return myresult;
}


	@Override
	protected void onResume() {
		super.onResume();
	
		
		
		// This screen's step value is 3, and healthdate5 is set to 5 on every resume.
		GlobalBill.m_intCurrentStep = 3;
		MainActivity.healthdate5 = 5;
		
		dreamTime = getTextViewTime(dreamTime);
		deepSleepTime = getTextViewTime(deepSleepTime);
		lowSleepTime = getTextViewTime(lowSleepTime);
		
		snoringTime = getTextViewTime(snoringTime);
		
		
		// textViewId and textViewValue are matched by index and must keep the same length and
		// order; each has eleven entries.
		int[] textViewId = {R.id.jietxt3,R.id.jietxt8,R.id.jietxt9,R.id.jietxt13,R.id.jietxt59,R.id.jietxt18,R.id.jietxt20
		,R.id.jietxt2,R.id.jietxt4,R.id.jietxt10,R.id.jietxt14};	
		
		// When both times are missing the range becomes "--" + "-" + "--" = "-----". That is not
		// empty, so it is shown as is rather than replaced by "--".
		String[] textViewValue = new String[]{dreamTime,snoringTime,deepSleepTime,lowBreathNum,lowSleepTime,beat,avgBreath,
				getTextViewTime1(goSleepTime)+"-"+getTextViewTime1(wakeUpTime),getTextViewGoal(dreamPercent),
				getTextViewGoal(deepSleepPercent),getTextViewGoal(lowSleepPercent)};
		
		int textViewLength = textViewId.length;
		
		for(int i=0;i<textViewLength;i++)
		{
			// lowBreathNum, beat and avgBreath are shown without any formatting.
			if(textViewValue[i]==null||textViewValue[i].isEmpty()||"null".equals(textViewValue[i]))
			{
				((TextView)findViewById(textViewId[i])).setText("--");
			}
			else
			{
				((TextView)findViewById(textViewId[i])).setText(textViewValue[i]);
			}
		}
		
		
		
		
		
		((LinearLayout)findViewById(R.id.mylayout3)).removeAllViews();
		
		// The container is emptied just before this, so repeated resumes do not stack charts.
		if(sleepRangeList!=null)
		{
           ((LinearLayout)findViewById(R.id.mylayout3)).addView(new MyTestView1(SleepMainActivity.this,null,sleepRangeList));
		}
		else
		{
			((LinearLayout)findViewById(R.id.mylayout3)).addView(new MyTestView2(SleepMainActivity.this,null));
		}
	
	}
}
