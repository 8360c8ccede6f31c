/*
 * Shows a health summary screen whose text views are filled from static strings each time the
 * activity resumes. Values are cleaned up, clamped or split, then colored green, orange, red or
 * teal by the threshold helpers. Tapping the sleep panel checks the network and runs getSleepData
 * on a new RxJava thread. That method fetches a sleep range and a sleep period through the web
 * interfaces, copies the results into SleepMainActivity's static fields and posts a
 * "gotoSleepDetail" event on the default EventBus. Tapping the other panel sets a GlobalBill
 * refresh flag and posts "gotoBodyCheck", and onDestroy releases any subscription still active.
 */
package com.selvinex.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinex.field.Field;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.sleepcheck.SleepPeriodData;
import com.selvinex.sleepcheck.SleepPeriodDataArray;
import com.selvinex.sleepcheck.SleepRangeDataArray;
import com.selvinex.sleepinterface.GetSleepPeriod;
import com.selvinex.sleepinterface.GetSleepRange;
import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.webinterface.SleepInterface;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HealthMainActivity extends Activity{
	/**
	 * Display values read in onResume; no code in this class writes them. Each may be null, empty
	 * or the literal text "null", and onResume treats all three as missing.
	 */
	public static String status,goal,healthData,temperature,shrinkVal,goSleepTime,wakeUpTime,apneaTime,inBedTime,quality;
	public static String heartRate,diastolicVal,URANStatus,ecgStatus,outBedNum,noBreathNum,saturation;	
	/**
	 * m_stringInSleepStatus equal to "0" selects the in-bed layout; any other value, null
	 * included, selects the out-of-bed one.
	 */
	public static String m_stringInSleepStatus, m_stringAvgBreath, m_stringAvgHeartBeat, m_stringBloodSugar;
	/**
	 * Holds the subscription from the most recent sleep-data request so that onDestroy can stop
	 * it.
	 */
	private Subscription m_subscription;//隐式调用取消订阅的接口
	
	//在新线程中获取睡眠数据
	private void observableAsGetSleepData() 
	{
		if (GlobalBill.isNetworkConnected(getApplicationContext())) //网络可用时才发起请求
		{
			//调用create操作符创建被观察者对象(Observable),参数为：OnSubscribe对象。该对象中包含如何执行的call()方法，该方法中会调用观察者的onNext()/onError()/onCompleted()方法;调用subscribeOn(Schedulers.newThread())设置被观察者订阅时所处的线程(被观察者订阅和发送事件都在新线程中);调用observeOn()设置回调(即观察者回调)时所处的线程(回调在主线程中)
			m_subscription = Observable.create(new Observable.OnSubscribe<Integer>()
					{
						 public void call(Subscriber<? super Integer> subscriber)
						 {
							 // When already unsubscribed, neither getSleepData nor any callback
							 // runs, so no navigation event is posted.
							 if (subscriber.isUnsubscribed()) //已取消订阅时不再执行任务
							 {
								 //什么也不处理
							 }
							 else
							 {
								 try //让被观察者处理事件(即这里开始执行具体需要耗时的任务)
								 {
									// This runs on the new thread. getSleepData posts the
									// navigation event itself, so onNext(0) is only a completion
									// signal and the observer ignores it. An exception reaches
									// onError, which posts the same event.
									getSleepData();
									subscriber.onNext(0); //将数据传递给观察者
									subscriber.onCompleted(); //主动结束事件
								 }
								 catch (Exception e) //出现异常时通知观察者
								 {
									subscriber.onError(e);
								 }
							 }
						 }
					})
					.subscribeOn(Schedulers.newThread()) //被观察者在新线程中执行
					.observeOn(AndroidSchedulers.mainThread()) //订阅者在主线程中执行
					.subscribe(new Subscriber<Integer>() //观察者对象，内部定义了回调方法，即主线程中回调下面的回调方法
					{
						@Override
						public void onCompleted() 
						{
						}

						@Override
						public void onError(Throwable throwable)
						{
							// Runs on the main thread because of observeOn, so the failure path
							// navigates just as success does, with the sleep statics possibly
							// holding older or partly updated values.
							EventBus.getDefault().post(new FirstEvent("gotoSleepDetail"));
						}

						@Override
						public void onNext(Integer integer) 
						{
							//什么也不做
						}
					});
		} 
		else
		{
			// Without a network nothing is fetched and no navigation event is posted.
			GlobalBill.displayPromptMessage("请打开网络连接");
		}
	}
	
	//根据三个阈值返回文字颜色
	public int getTextViewColor(int dangerLimit, int warnLimit, int normalLimit, String temp)
	{
		int currentTextViewValue = 0; 
		// Starts green so that the catch path and the normal band share one color.
		int color = Color.rgb(0, 106, 37); //初始值为绿色
		
		try
		{
			currentTextViewValue = Integer.parseInt(temp);
			// This assumes dangerLimit > warnLimit > normalLimit. Values at or above dangerLimit are
			// red, values in [warnLimit, dangerLimit) orange, values in [normalLimit, warnLimit) green,
			// and lower values teal. With (120, 90, 60) as the heart-rate limits, 95 is orange and 59
			// is teal. Text that does not parse as an int stays green.
			if (currentTextViewValue >= dangerLimit) //危险
			{
				color = Color.rgb(230, 0, 18);
			}
			else if (currentTextViewValue >= warnLimit && currentTextViewValue < dangerLimit) //警告
			{
				color = Color.rgb(243, 152, 0);
			}
			else if (currentTextViewValue >= normalLimit && currentTextViewValue < warnLimit) //正常
			{
				color = Color.rgb(0, 106, 37);
			}
			else //低下
			{
				color = Color.rgb(0, 87, 82); 
			}
		}
		catch (Exception e)
		{
			color = Color.rgb(0, 106, 37); //如果出现异常值，显示默认颜色绿色
		}
		
		return color;
	}
	
	//根据三个阈值返回文字颜色(浮点数的判断)
	public int getTextViewColor1(float dangerLimit, float warnLimit, float normalLimit, String temp)
	{
		float currentTextViewValue = 0.00F; 
		int color = Color.rgb(0, 106, 37); //初始值为绿色
		
		try
		{
			// Uses the same bands as the int version but parses a float, so fractional limits
			// work: with (39, 37.4, 35.8) as the temperature limits, 38.0 is orange, 36.5 green
			// and 35.0 teal.
			currentTextViewValue = Float.parseFloat(temp);
			if (currentTextViewValue >= dangerLimit) //危险
			{
				color = Color.rgb(230, 0, 18);
			}
			else if (currentTextViewValue >= warnLimit && currentTextViewValue < dangerLimit) //警告
			{
				color = Color.rgb(243, 152, 0);
			}
			else if (currentTextViewValue >= normalLimit && currentTextViewValue < warnLimit) //正常
			{
				color = Color.rgb(0, 106, 37);
			}
			else //低下
			{
				color = Color.rgb(0, 87, 82); 
			}
		}
		catch (Exception e)
		{
			color = Color.rgb(0, 106, 37);
		}
		
		return color;
	}
	
	//改变字的颜色(两个阀值)
	public int getTextViewColor(int highLimit, int lowLimit, String temp)
	{
		int currentTextViewValue = 0; 
		int color = Color.rgb(0, 106, 37);
		
		try
		{
			currentTextViewValue = Integer.parseInt(temp);
			// When lowLimit is 0 there is no upper band. For example, with highLimit 94, a value of 94
			// or more is green and 93 is teal. Otherwise, values above highLimit are red,
			// [lowLimit, highLimit] is green, and lower values are teal, so with (100, 80), 101 is red
			// and 85 is green.
			if (lowLimit == 0) //lowLimit为0的情况
			{
				if (currentTextViewValue >= highLimit)
				{
					color = Color.rgb(0, 106, 37);
				}
				else
				{
					color = Color.rgb(0, 87, 82);
				}
			}
			else //非0的情况
			{
				if (currentTextViewValue > highLimit)
				{
					color = Color.rgb(230, 0, 18);
				}
				else if (currentTextViewValue >= lowLimit && currentTextViewValue <= highLimit) //正常
				{
					color = Color.rgb(0, 106, 37);
				}
				else
				{
					color = Color.rgb(0, 87, 82);
				}
			}
		}
		catch (Exception e)
		{
			color = Color.rgb(0, 106, 37);
		}
		
		return color;
	}
	
	static int freshflag = 0;//页面刷新标志
	protected void onResume()
	{
	super.onResume();
	
	GlobalBill.m_intCurrentStep = 0; //重置进度条步骤
	MainActivity.healthdate5 = 19;
	
	// Parallel to TextViewValue: entry i of each array belongs together, and every index check
	// below depends on this order, so inserting a view shifts all the special cases.
	int[] TextViewName = {
			   R.id.healthdata7,R.id.healthdata8,R.id.healthdata9,R.id.sleeptxtv1,R.id.sleeptxtv2,
			   R.id.sleeptxtv3,R.id.sleeptxtv4,R.id.sleeptxtv5,R.id.sleeptxtv6,R.id.sleeptxtv7,
			   R.id.quality1,R.id.healthdata1,R.id.healthdata2,R.id.healthdata3,R.id.healthdata51,
			   R.id.healthdata51txt,R.id.healthdata4,R.id.healthdata4txt,R.id.healthdata61};
	
	
	// inBedTime fills two slots, with slot 8 keeping the part before the first colon and slot 9
	// the part after. Temperature and saturation each fill two views, of which only 14 and 16 get
	// text while 15 and 17 only get color.
	String [] TextViewValue = { 
			URANStatus,goal,healthData,goSleepTime,wakeUpTime,
			outBedNum,noBreathNum,apneaTime,inBedTime,inBedTime,
			quality,heartRate,shrinkVal,diastolicVal,temperature,
			temperature,saturation,saturation,ecgStatus
			};
	
	// The length comes from TextViewName, so both arrays must stay the same size.
	int length = TextViewName.length;
	for (int i = 0;i < length;i++)
	{
		// Null, empty and the literal "null" all count as missing.
		if (TextViewValue[i] == null || TextViewValue[i].isEmpty() || "null".equals(TextViewValue[i])) //赋值为null或为空字符串时
		{
			if (i == 2) //healthData为空时不处理
			{
				
			}
			else if (i == 5 || i == 6 || i == 7)
			{
				((TextView) findViewById(TextViewName[i])).setText("--次");
			}
			else  //统一显示
			{
				if (i >= 11) //恢复默认颜色
				{
					((TextView) findViewById(TextViewName[i])).setTextColor(Color.rgb(0, 106, 37));
				}
				
				if (i == 15 || i == 17) //体温和血氧错位显示，就少显示一个文字就行
				  {}
				else
				{
					((TextView) findViewById(TextViewName[i])).setText("--");
				}
			}
		}
		else //有数据时就直接显示
		{
			//限制在0到100之间：负数显示--，大于100显示100
			if (i == 1 || i == 10)  //用户目标，睡眠质量
			{
				// Goal and quality are clamped: "-3" becomes "--", "150" becomes "100" at the
				// smaller size 20, "75" stays at size 28, and non-numbers become "--".
				try 
				{
					if (Integer.parseInt(TextViewValue[i]) < 0)
					{
						TextViewValue[i] = "--";	
						((TextView) findViewById(TextViewName[i])).setTextSize(28);
					}
					else if (Integer.parseInt(TextViewValue[i]) > 100)
					{
						TextViewValue[i] = "100";
						((TextView) findViewById(TextViewName[i])).setTextSize(20);
					}
					else
					{
						((TextView) findViewById(TextViewName[i])).setTextSize(28);
					}
				} 
				catch (Exception e) //不是数字
				{
					TextViewValue[i] = "--";	
					((TextView) findViewById(TextViewName[i])).setTextSize(28);
				}
			}
			
			if (i == 3 || i == 4)
			{
				// For a value holding a space, only the token after the first space is kept, so a
				// date followed by "23:10" shows just "23:10".
				if (TextViewValue[i].contains(" "))
				{
					String[] tempSplit = TextViewValue[i].split(" ");
					TextViewValue[i] = tempSplit[1];
				}
			}
			else if (i == 5 || i == 6 || i == 7)
			{
				TextViewValue[i] += "次";
			}
			else if (i == 8)
			{
				// For "7:30" slot 8 shows "7"; without a colon it shows "--".
				if (TextViewValue[i].contains(":"))
				{
					String[] tempSplit1 = TextViewValue[i].split(":");
					TextViewValue[i] = tempSplit1[0];
				}
				else
				{
					TextViewValue[i] = "--";	
				}
			}
			else if (i == 9)
			{
				// Reads the same value as slot 8, so "7:30" shows "30" here.
				if (TextViewValue[i].contains(":"))
				{
					String[] tempSplit2 = TextViewValue[i].split(":");
					TextViewValue[i] = tempSplit2[1];
				}
				else
				{
					TextViewValue[i] = "--";
				}
			}
			
			// Colors are taken from the value before any reformatting below: heart rate 95,
			// systolic 135 and diastolic 88 all come out orange.
			if (i == 11) //心率
			{
				((TextView) findViewById(TextViewName[i])).setTextColor(getTextViewColor(120, 90, 60, TextViewValue[i]));
			}
			else if (i == 12) //收缩压
			{
				((TextView) findViewById(TextViewName[i])).setTextColor(getTextViewColor(140, 131, 90, TextViewValue[i]));
			}
			else if (i == 13) //舒张压
			{
				((TextView) findViewById(TextViewName[i])).setTextColor(getTextViewColor(90, 85, 60, TextViewValue[i]));
			}
			else if (i == 14 || i == 15) //体温两个地方
			{
				((TextView) findViewById(TextViewName[i])).setTextColor(getTextViewColor1((float) 39, (float) 37.4,(float) 35.8, TextViewValue[i]));

			    // Rounds to one decimal with at least one integer digit, so "37" shows as "37.0";
			    // unparsable text is shown unchanged.
			    DecimalFormat fnum = new DecimalFormat("##0.0"); 
			    
			    try 
				{
					TextViewValue[i] = fnum.format(Float.parseFloat(TextViewValue[i]));
				} 
				catch (Exception e) 
				{
					//不是数字时保持原值
				}
			} 
			else if (i == 16 || i == 17) //血氧
			{
				((TextView) findViewById(TextViewName[i])).setTextColor(getTextViewColor(94, 0, TextViewValue[i]));
			}
			else if (i == 18)
			{
				((TextView) findViewById(TextViewName[i])).setTextColor(getTextViewColor(100, 80, TextViewValue[i]));
			}
			
			if (i == 15 || i == 17) //体温和血氧错位显示，就少显示一个文字就行
			{}
			else
			{
				((TextView) findViewById(TextViewName[i])).setText(TextViewValue[i]);
			}
		}
	}
	
	//下面这个是状态的切换
	LinearLayout llayoutSleepBackground = (LinearLayout) findViewById(R.id.llayout_sleep_background);
	LinearLayout llayoutSleepMessage = (LinearLayout) findViewById(R.id.llayout_sleep_message);
	LinearLayout llayoutSleepNoMessage = (LinearLayout) findViewById(R.id.llayout_sleep_no_message);
	TextView tviewSleepHeartBeatMessage = (TextView) findViewById(R.id.tview_sleep_heart_beat_message);
	TextView tviewSleepBreathMessage = (TextView) findViewById(R.id.tview_sleep_breath_message);
	if ("0".equals(m_stringInSleepStatus)) //标识入睡状态，有心率和呼吸数据
	{
		llayoutSleepNoMessage.setVisibility(View.GONE);
		llayoutSleepMessage.setVisibility(View.VISIBLE);
		llayoutSleepBackground.setBackgroundResource(R.drawable.in_bed_state);
		
		// Only a usable average is written; otherwise the view keeps whatever text it already had.
		if (m_stringAvgHeartBeat != null && !m_stringAvgHeartBeat.isEmpty() && !"null".equals(m_stringAvgHeartBeat))
		{
			tviewSleepHeartBeatMessage.setText(m_stringAvgHeartBeat + "次");
		}
		
		if (m_stringAvgBreath != null && !m_stringAvgBreath.isEmpty() && !"null".equals(m_stringAvgBreath))
		{
			tviewSleepBreathMessage.setText(m_stringAvgBreath + "次");
		}		
	}
	else //标识醒睡状态，没有心率和呼吸数据
	{
		llayoutSleepMessage.setVisibility(View.GONE);
		llayoutSleepNoMessage.setVisibility(View.VISIBLE);
		llayoutSleepBackground.setBackgroundResource(R.drawable.out_bed_state);
	}
	
	//显示血糖结果
	TextView tviewBloodSugarResult = (TextView) findViewById(R.id.tview_blood_sugar_result);
	// Null or empty leaves the view's current text.
	if (m_stringBloodSugar != null && !m_stringBloodSugar.isEmpty())
	{
		tviewBloodSugarResult.setText(m_stringBloodSugar);
	}
}
	@Override
	protected void onDestroy() 
	{
		// unsubscribe，防止内存泄露
		if (m_subscription != null && !m_subscription.isUnsubscribed()) 
		{
			m_subscription.unsubscribe();
		}
		super.onDestroy();
	}
	
	
	public void getSleepData()
	{
		// The same user-id field is sent with both requests.
		Field pDeviceUserId= new Field("deviceUserID",HomeActivity.userid);
		SleepRangeDataArray pSleepDataArray= new SleepRangeDataArray(0);
				
	    SleepInterface oNet=new GetSleepRange(pDeviceUserId,pSleepDataArray.getStringDate(), pSleepDataArray);
		ReturnMessage returnData  = new ReturnMessage();
	    // A result of 0 counts as success; returnData is reused by the second request below.
	    int sleepresult=oNet.call(returnData);
	     if(sleepresult==0)
	     {
	    	 // On success the first range entry fills sleepRangeList, and on any other result
	    	 // sleepRangeList is cleared to null.
	    	 SleepMainActivity.sleepRangeList=pSleepDataArray.getSleepRangeDataAt(0).getSleepRangeList();
	    	 
	     }else
	     {
	    	 SleepMainActivity.sleepRangeList=null;
	     }
		
		SleepPeriodDataArray psleepPeriodDataArray=new SleepPeriodDataArray();
		
		// The period request runs even when the range request failed.
		SleepInterface pgetSleepPeriod = new GetSleepPeriod(pDeviceUserId,psleepPeriodDataArray ); 
		int presult = pgetSleepPeriod.call( returnData ); 
	    if( presult == 0 ) 
		
		{
			// Only the first period entry is read. When it is null, or the call does not return 0,
			// the SleepMainActivity fields keep their earlier values.
			SleepPeriodData psleepPerioddata=psleepPeriodDataArray.getSleepPeriodDataAt( 0 );
			if(psleepPerioddata!=null)
			{	
             	SleepMainActivity.dreamTime=psleepPerioddata.getFieldValue("dreamTime");
   	       		SleepMainActivity.snoringTime=psleepPerioddata.getFieldValue("snoringTime");
   	       		SleepMainActivity.deepSleepTime=psleepPerioddata.getFieldValue("deepSleepTime");
   	       		SleepMainActivity.lowBreathNum=psleepPerioddata.getFieldValue("lowBreathNum");
   	       		SleepMainActivity.lowSleepTime=psleepPerioddata.getFieldValue("lowSleepTime");
   	       		// The server key avgHeartBeat is stored under the field named beat.
   	       		SleepMainActivity.beat=psleepPerioddata.getFieldValue("avgHeartBeat");
   	       		SleepMainActivity.avgBreath=psleepPerioddata.getFieldValue("avgBreath");
   	       		SleepMainActivity.dreamPercent=psleepPerioddata.getFieldValue("dreamPercent");
   	       		SleepMainActivity.deepSleepPercent=psleepPerioddata.getFieldValue("deepSleepPercent");
   	        	SleepMainActivity.lowSleepPercent=psleepPerioddata.getFieldValue("lowSleepPercent");
   	        	SleepMainActivity.goSleepTime=psleepPerioddata.getFieldValue("goSleepTime");
   	        	SleepMainActivity.wakeUpTime=psleepPerioddata.getFieldValue("wakeUpTime");
			}
			
	   	}
			// Posted on the background thread after both requests, whatever their results, so the
			// success path never relies on the subscriber's onNext.
			EventBus.getDefault().post(new FirstEvent("gotoSleepDetail"));

	     
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		LinearLayout sleepinfo=(LinearLayout)findViewById(R.id.sleepinfo);
		LinearLayout juxiinfo1=(LinearLayout)findViewById(R.id.juxiinfo1);

		
		sleepinfo.setOnClickListener(new View.OnClickListener() 
		{
	   		public void onClick(View v) 
	   		{  
			    // Shown before the network check in observableAsGetSleepData, so it appears even
			    // when the network is off.
			    GlobalBill.displayProgressMessage("正在加载睡眠主界面", "请稍等！");
	   			observableAsGetSleepData();
	   		}
	   				
		});	
		
		
		juxiinfo1.setOnClickListener(new View.OnClickListener() 
		{
	   		public void onClick(View v) 
	   		{
	   			// Set before the event is posted, so whatever handles "gotoBodyCheck" sees the
	   			// flag already true.
	   			GlobalBill.m_boolCanRefreshSignsDetectionData = true;
	   			EventBus.getDefault().post(new FirstEvent("gotoBodyCheck"));
	   		}
	   				
		});	
	} 
	

}
