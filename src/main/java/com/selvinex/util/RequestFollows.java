/*
 * Runs the app's server requests on this background thread, one job at a time, and picks each job
 * from the static code runflag. UI code posts a message to the static handler, which stores any
 * payload in a static field and sets runflag. run() then calls the matching service wrappers,
 * writes the results into static fields of activities or GlobalBill, broadcasts an Intent that
 * names the outcome and sets runflag back to 0. Most jobs arm a 90-second watchdog with
 * startMyTimer, which broadcasts a failure unless cancelMyTimer stops it first. When no job is
 * pending, the loop re-queues job 2, fetches the phone user's portrait and then queues the avatar
 * job 29.
 */
package com.selvinex.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.selvinex.calendar.HealthFlagCalendar;
import com.selvinex.device.Device;
import com.selvinex.device.DeviceArray;
import com.selvinex.device.DeviceUser;
import com.selvinex.deviceinterface.GetDeviceUserHeadPortrait;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.ErrorLog;
import com.selvinex.mobilebindinterface.GetPhoneBindDeviceStatus;
import com.selvinex.mobilebindinterface.GetPhoneUserHeadPortrait;
import com.selvinex.mobilebindinterface.GetPhoneUserStatus;
import com.selvinex.mobilebindinterface.GetVersionInfo;
import com.selvinex.mobilebindinterface.PhoneBindDevice;
import com.selvinex.mobilebindinterface.PhoneUserLogin;
import com.selvinex.mobilebindinterface.UnbindPhoneAndDevice;
import com.selvinex.mobilebindinterface.UpdateDeviceInfoForPhone;
import com.selvinex.mobilebindinterface.UpdateDeviceUserInfoForPhone;
import com.selvinex.mobilebindinterface.UpdatePhoneUserInfo;
import com.selvinex.mobilebindinterface.UploadError;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.photo.FileArray;
import com.selvinex.photo.FileDayHashMap;
import com.selvinex.photo.GridItem;
import com.selvinex.photo.Media;
import com.selvinex.photo.Photo;
import com.selvinex.photo.Video;
import com.selvinex.photointerface.PhoneDeleteFilesByFileName;
import com.selvinex.photointerface.PhoneUploadFile;
import com.selvinex.physiologicalcheck.BloodPressureData;
import com.selvinex.physiologicalcheck.BloodPressureDataArray;
import com.selvinex.physiologicalcheck.BloodPressureDevice;
import com.selvinex.physiologicalcheck.ElectrocarDiogramData;
import com.selvinex.physiologicalcheck.ElectrocarDiogramDataArray;
import com.selvinex.physiologicalcheck.ElectrocarDiogramDevice;
import com.selvinex.physiologicalcheck.OxygenData;
import com.selvinex.physiologicalcheck.OxygenDataArray;
import com.selvinex.physiologicalcheck.OxygenDevice;
import com.selvinex.physiologicalcheck.PhysiologicalCheck;
import com.selvinex.physiologicalcheck.TemperatureData;
import com.selvinex.physiologicalcheck.TemperatureDataArray;
import com.selvinex.physiologicalcheck.TemperatureDevice;
import com.selvinex.physiologicalinterface.GetHealthCheckWithDays;
import com.selvinex.physiologicalinterface.GetHealthData;
import com.selvinex.sleepcheck.SignStatusDataArray;
import com.selvinex.sleepcheck.SleepInBedTimeListDataArray;
import com.selvinex.sleepcheck.SleepPeriodData;
import com.selvinex.sleepcheck.SleepPeriodDataArray;
import com.selvinex.sleepcheck.SleepQualityDataArray;
import com.selvinex.sleepcheck.SleepRangeDataArray;
import com.selvinex.sleepcheck.SleepRemindDataArray;
import com.selvinex.sleepcheck.SleepUserInfoData;
import com.selvinex.sleepinterface.GetSignStatus;
import com.selvinex.sleepinterface.GetSleepInBedList;
import com.selvinex.sleepinterface.GetSleepPeriod;
import com.selvinex.sleepinterface.GetSleepQuality;
import com.selvinex.sleepinterface.GetSleepRange;
import com.selvinex.sleepinterface.GetSleepRemind;
import com.selvinex.sleepinterface.GetSleepUserInfo;
import com.selvinex.ssq.HomeActivity;
import com.selvinex.view.SleepHistoryActivity;
import com.selvinex.ssq.MainActivity1;
import com.selvinex.ssq.MainActivity2;
import com.selvinex.view.SignsDetectionActivity;
import com.selvinex.ssq.MainActivity4;
import com.selvinex.ssq.PhotoActivity1;
import com.selvinex.ssq.PictureActivity;
import com.selvinex.ssq.PictureActivity1;
import com.selvinex.ssq.PictureMain;
import com.selvinex.ssq.R;
import com.selvinex.ssq.SetActivity2;
import com.selvinex.ssq.VideoActivity;
import com.selvinex.ssq.wxapi.WXEntryActivity;
import com.selvinex.version.AppVersion;
import com.selvinex.webinterface.SleepInterface;
import com.selvinex.view.adapter.PictureSelectAdapter;
import com.selvinex.view.CalendarActivity;
import com.tencent.mm.sdk.openapi.SendAuth;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A Thread subclass, so start it once and send work through the static handler. stopThread ends
 * the loop after the pass that is running.
 */
public class RequestFollows extends Thread{
	
	/**
	 * Loop exit condition for run(). It is written only by stopThread and checked once per pass.
	 * Inside jobs 1, 22 and 23 a local int named flag hides this field.
	 */
	private boolean flag=false;
	private boolean stopAll;
	private Context context;
	
	public static  HealthFlagCalendar healthFlagCalendar=null;
	public static  HealthFlagCalendar healthFlagCalendar1=null;
	/**
	 * Counter shared by handler case 1, the idle branch and job 2. Case 1 adds 1 while the count
	 * is 0 or more. The idle branch queues job 2 while the count is 1 or more. Job 2 sets it to
	 * -15, which stops both. The constructor resets it to 0.
	 */
	public static volatile int isHealthMain=0;
	
	File getSDpath=Environment.getExternalStorageDirectory();
	File myfile;
	
	SharedPreferences SP;
	SharedPreferences.Editor editor;
	
	String username="";
	int startk=0;
	final String TAG="RequestFollows";
	
	public static boolean isMyStart=true;
	
	String diastolicVal;
	String ecgStatus;
	String goal;
	String healthData;
	String heartRate;
	String saturation;
	String shrinkVal;
	String status;
	String temperature;
	String URANStatus;
	String alarm;
	
	String apneaTime;
	String goSleepTime;
	String inBedTime;
	String inBedStatus;
	String noBreathNum;
	String outBedNum;
	String quality;
	String wakeUpTime;
	
	/**
	 * Version string from the last successful GetVersionInfo call in job 1 or job 19. Both jobs
	 * compare it as a float against 1.03.
	 */
	public static String versionname="";
	/**
	 * Written only by job 1. Job 19 keeps its URL in a local variable of the same name, so job 27
	 * downloads from the URL that job 1 stored.
	 */
	String versionURL;
	String versionByte;
	HashMap<String,String> hashMap;
	HashMap<String,String> hashMap1;
	HashMap<String,String> hashMap2;
	PhoneUserLogin phoneUserLogin;
	BloodPressureData bloodPressureData;
	OxygenData oxygenData;
	ElectrocarDiogramData electrocarDiogramData;
	TemperatureData temperatureData;
	PhysiologicalCheck physiologicalCheck;
	
	
	Field devieId;
	Field fieldDeviceUserId;
	
	Resources res;
	Bitmap bm;
	ByteArrayOutputStream baos;
	String picstr;
	String picmsg="";
	
	GetPhoneUserStatus getPhoneUserStatus;
	UpdatePhoneUserInfo updatePhoneUserInfo;
	GetPhoneUserHeadPortrait getPhoneUserHeadPortrait;
	AppVersion appVersion;
	GetVersionInfo getVersionInfo;
	ReturnMessage msg1;
	GetHealthCheckWithDays getHealthCheckWithDays;
	GetHealthCheckWithDays getHealthCheckWithDays1;
	
	GetHealthData getHealthData;
	GetSleepInBedList getSleepInBedList;
	GetSleepQuality getSleepQuality;
	
	
	public static String sleepcalendardate="";
	public static String sleepcalendardate1="";
	
	SleepQualityDataArray sleepQualityDataArray;
	SignStatusDataArray sleepData;
	SleepInBedTimeListDataArray sleepData1;
	SleepPeriodDataArray sleepData6;
	SleepRemindDataArray sleepRemindDataArray;
	
	SleepInterface sleepInterface;
	SleepRangeDataArray sleepDataArray;
	SleepPeriodData sleepPeriodData;
	
	GetSleepUserInfo getSleepUserInfo;
	SleepUserInfoData sleepUserInfoData;
	FileDayHashMap fileDayHashMap;
	FileDayHashMap fileDayHashMap1;
	FileArray fileArray;
	
	PhoneUploadFile phoneUploadFile;
	DeviceArray deviceArray;
	List<GridItem> mylist;
	
	/**
	 * Current job code. The UI-thread handler, the worker loop and the watchdog's Timer thread all
	 * read and write it, so it is volatile and each sees the latest write. 0 means idle. The
	 * handler writes job codes. The worker and the watchdog write 0, and the worker also writes
	 * the follow-up codes 2 and 29.
	 */
	static volatile int runflag=100;
	
	PhoneBindDevice phoneBindDevice;
	GetPhoneBindDeviceStatus getPhoneBindDeviceStatus;
	Field fieldNickname;
	Field fieldPhoneNumber;
	
	ErrorLog errorLog;
	UploadError uploadError;
	
	TimerTask task;
	Timer timer;
	
	UnbindPhoneAndDevice unbindPhoneAndDevice;
	UpdateDeviceInfoForPhone updateDeviceInfoForPhone;
	UpdateDeviceUserInfoForPhone updateDeviceUserInfoForPhone;
	
	PhoneDeleteFilesByFileName phoneDeleteFilesByFileName;

	Media media;
    
	public static String phonepicstr=null;
	public static String unbanddeviceid=null;
	
	ConnectivityManager con;
	NetworkInfo networkInfo;
	
	private String url;
	private String user_id;
	
	String blooddevice;
	String oxygendevice;
	String temperaturedevice;
	String electrocardevice ;
	String urandevice;
	
	BloodPressureDevice bloodPressureDevice=null;
	BloodPressureDataArray bloodPressureDataArray=null;
	OxygenDevice oxygenDevice=null;
	OxygenDataArray oxygenDataArray=null;
	ElectrocarDiogramDevice electrocarDiogramDevice=null;
	ElectrocarDiogramDataArray electrocarDiogramDataArray=null;
	TemperatureDevice temperatureDevice;
	TemperatureDataArray temperatureDataArray=null;
	
	DateFormat df;
	
	 /**
	  * Handler that arrives with message 26. Job 27 passes it to ImageUtil.downloadFile.
	  */
	 static Handler downhandler;
	

	/**
	 * Keeps the context for broadcasts and resources. Roots the FileDayHashMap at
	 * /sdcard/photoTest/ for the media paging jobs 18, 36 and 37. Gives CalendarActivity fresh
	 * HealthFlagCalendar objects, which jobs 38 and 46 to 48 fill. Resets isHealthMain so that the
	 * next message 1 can queue job 2.
	 */
	public  RequestFollows(Context context){
		this.context=context;
		this.bloodPressureDevice=null;
		this.bloodPressureDataArray=null;
		this.oxygenDevice=null;
		this.oxygenDataArray=null;
		this.electrocarDiogramDevice=null;
		this.electrocarDiogramDataArray=null;
		this.temperatureDataArray=null;
		// One ReturnMessage is shared by every service call this thread makes. It is reused rather
		// than created per job.
		this.msg1 = new ReturnMessage();
		this.fileDayHashMap = new FileDayHashMap( "/sdcard/photoTest/");
		this.res = context.getResources();//获取applictin的资源
		this.df = new SimpleDateFormat("yyyy-MM-dd");
		CalendarActivity.healthFlagCalendar=new HealthFlagCalendar();
		CalendarActivity.healthFlagCalendar1=new HealthFlagCalendar();
		isHealthMain=0;
	}
	
	/**
	 * Makes run() exit after its current pass and clears the job code and first. It does not touch
	 * task or timer, so a watchdog that is already scheduled can still fire and broadcast its
	 * failure Intent.
	 */
	public void stopThread(){
		this.flag=true;
		this.stopAll=true;
		runflag=0;
		first=0;
	}
	
	/**
	 * Payload slots. The handler writes one before setting runflag, and the matching job reads it
	 * later on the worker thread. phoneNumber serves jobs 1, 14 to 16, 22 and 23. devicemsg serves
	 * 6 and 24, usermsg 7, ncname 8, tuindex 9, item 10 and 12, bindcode 13, videopath 15 and
	 * deviceandusermsg 31.
	 */
	static String phoneNumber="";
	static String userid="";
	static String devicemsg="";
	static String deviceandusermsg="";
	static String usermsg="";
	static String ncname="";
	static String tuindex="";
	static String item="";
	static String itemstate="";
	static String bindcode="";
	static String videopath="";
	/**
	 * Job 2 sets this to 1 when both summaries load with a result of 0 or more, or -2. stopThread
	 * sets it back to 0.
	 */
	public static int first=0;
	

	
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that first loads this class, normally the main thread. Most codes set runflag to what+1. For
	 * example, what 0 with a phone number starts job 1, and what 26 with a Handler starts job 27.
	 * Codes without a case, such as 25, 28 or 38, change nothing. Cases that read msg.obj need it
	 * non-null, or toString throws on the handler's thread.
	 */
	public static Handler handle=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			  case 0:
				    phoneNumber=msg.obj.toString();
				    runflag=1;
				    break;
			  case 1:
				    // The member is stored first: the idle branch starts job 2 as soon as it sees
				    // the count at 1. The count only grows from 0 or more. After job 2 has set it
				    // to -15, later messages with what 1 leave it at -15, and the idle branch no
				    // longer re-queues job 2.
				    com.selvinex.view.HomeActivity.userid=msg.obj.toString();
				    if(isHealthMain>=0){
				    	isHealthMain+=1;
				    }
				    runflag=2;
				    break;
			  case 2:
				    runflag=3;
				    break;	
				    
			  case 3:
			    runflag=4;
			    break;
			  case 4:
			    runflag=5;
			    break; 
			  case 5:
				    // Cases 5 and 23 share devicemsg. Case 5 renames HomeActivity.deviceID through
				    // job 6, and case 23 renames GlobalBill.m_stringRenameDeviceID through job 24.
				    devicemsg=msg.obj.toString();
				    runflag=6;
				    break;
			  case 6:
				    usermsg=msg.obj.toString();
				    runflag=7;
				    break;
			  case 7:
				    ncname=msg.obj.toString();
				    runflag=8;
				    break;
			  case 8:
				    tuindex=msg.obj.toString();
				    runflag=9;
				    break;	
			  case 9:
				    // Cases 9 and 11 both store the measurement code in item, which must parse as
				    // an int; getHashMap knows 1, 2 and 4. Case 9 leads to job 10, which
				    // broadcasts jhbs.shengli.top. Case 11 leads to job 12, which broadcasts
				    // jhbs.shengli.bottom.
				    item=msg.obj.toString();
				    runflag=10;
				    break;
			  // Carries no payload. Job 11 always loads measurement codes 1, 2 and 4.
			  case 10:
				    runflag=11;
				    break;	   
			  case 11:
				    item=msg.obj.toString();
				    runflag=12;
				    break;			    
			  case 12:
				    bindcode=msg.obj.toString();
				    runflag=13;
				    break;
			  case 13:
				    runflag=14;
				    break;	
				case 14:
				    videopath=msg.obj.toString();
				    runflag=15;
				    break;
				case 15:
				    runflag=16;
				    break;
			  case 16:
				    runflag=17;
				    break;
			  case 17:
				    runflag=18;
				    break;
			  case 18:
				    runflag=19;
				    break;	
			  case 19:
				    runflag=20;
				    break;			    
			  case 20:
				    runflag=21;
				    break;
			  case 21:
				    runflag=22;
				    break;
			  case 22:
				    unbanddeviceid=msg.obj.toString();
				    runflag=23;
				    break;	
			  case 23:
				    devicemsg=msg.obj.toString();
				    runflag=24;
				    break;	
			  case 24:
				    runflag=25;
				    break;	  
			  case 26:
				    // msg.obj must be a Handler, or this cast throws ClassCastException on the
				    // handler's thread and runflag is left unchanged.
				    downhandler=(Handler) msg.obj;
				    runflag=27;
				    break;
			  case 27:
				    runflag=28;
				    break;
			  case 30:
				    // Expected form is "deviceText;;;userText". Job 31 splits it into the two
				    // update texts.
				    deviceandusermsg=msg.obj.toString();
				    runflag=31;
				    break;	   
			  case 34:
				    runflag=35;
				    break;	 
			  case 35:
				    runflag=36;
				    break;
			  case 36:
				    runflag=37;
				    break;	
			  case 37:
				    // Cases 37 and 45 both store the date for the type-0 calendar query. Case 37
				    // leads to job 38, which answers with jhbs.calendar.getdataok. Case 45 leads
				    // to job 46, which answers with jhbs.calendarselect.getdataok. Cases 46 and 47
				    // do the same for the type-1 calendar with sleepcalendardate1.
				    sleepcalendardate=msg.obj.toString();
				    runflag=38;
				    break;
			  case 45:
				    sleepcalendardate=msg.obj.toString();
				    runflag=46;
				    break;					    
			  case 46:
				    sleepcalendardate1=msg.obj.toString();
				    runflag=47;
				    break;
			  case 47:
				    sleepcalendardate1=msg.obj.toString();
				    runflag=48;
				    break;
				  
			}
		}
		
	};

	
	/**
	 * Arms a one-shot watchdog. Any earlier task and timer are cancelled first, so only one is
	 * pending. If it fires, it sets runflag to 0 and broadcasts the failure Intent for the given
	 * code. Codes without their own branch, such as 3, 6 or 18, get jhbs.progress.close. The
	 * running job is not interrupted, so it may still finish later and broadcast its own result.
	 * Each call starts a new Timer thread, which cancelMyTimer stops.
	 */
	public void startMyTimer(final int flag){
		
		if(task!=null){
			  task.cancel();
			}
			if(timer!=null){
			  timer.cancel();
			}
			task = new TimerTask() {
			    @Override
			    public void run() {
			    	// Codes 1, 2, 21 and 22 all broadcast jhbs.device.finishfail. The remaining
			    	// codes each map to one Intent name.
			    	if(flag==1){
			    		context.sendBroadcast(new Intent("jhbs.device.finishfail"));
			    		runflag=0;
			    	}else if(flag==2){
			    		context.sendBroadcast(new Intent("jhbs.device.finishfail"));
			    		runflag=0;
			    	}else{
			    		if(flag==8){
			    			runflag=0;
			    			context.sendBroadcast(new Intent("update.mobilenc.fail"));
			    		}else{
			    			if(flag==9){
				    			runflag=0;
				    			context.sendBroadcast(new Intent("update.mobilephoto.fail"));
				    		}else{
				    			if(flag==14){
				    				runflag=0;
					    			context.sendBroadcast(new Intent("jhbs.uploadpic.fail"));
					    		}else{
					    			if(flag==15){
					    				runflag=0;
						    			context.sendBroadcast(new Intent("jhbs.uploadvideo.fail"));
						    		}else{
						    			if(flag==16){
						    				runflag=0;
							    			context.sendBroadcast(new Intent("photoshop.uploadpic.fail"));
							    		}else{
							    			if(flag==17){
							    				runflag=0;
								    			context.sendBroadcast(new Intent("jhbs.downloadfile.fail"));
								    		}else{
								    			if(flag==19){
								    				runflag=0;
									    			context.sendBroadcast(new Intent("jhbs.version.fail"));
									    		}else{
									    			if(flag==20){
									    				runflag=0;
										    			context.sendBroadcast(new Intent("jhbs.wenti.fail"));
										    		}else{
										    			if(flag==21){
										    				context.sendBroadcast(new Intent("jhbs.device.finishfail"));
										    	    		runflag=0;		
										    			}else{
										    				if(flag==22){
										    					context.sendBroadcast(new Intent("jhbs.device.finishfail"));
										    		    		runflag=0;		
										    				}else{
										    					if(flag==23){
											    					context.sendBroadcast(new Intent("jhbs.unbanddevice.fail"));
											    		    		runflag=0;		
											    				}else{
											    					if(flag==35){
												    					context.sendBroadcast(new Intent("jhbs.deluppic.fail"));
												    		    		runflag=0;
												    				}else{
												    					context.sendBroadcast(new Intent("jhbs.progress.close"));
												    		    		runflag=0;
												    				}
											    				}
										    				}
										    			}
										    		}
									    		}
								    		}
							    		}
						    		}
					    		}
				    		}
			    		}
			    	}
			    	
			    }
			};
			timer = new Timer();			
			timer.schedule( task , 1000*90 );// report the request as failed if it has not finished within 90 seconds
	}
        
    
	/**
	 * Stops the pending watchdog and its Timer thread, if any. Calling it again, or with nothing
	 * armed, has no further effect, because cancelling an already cancelled TimerTask or Timer
	 * does nothing. Any exception is ignored. Jobs often call it on each branch and once more at
	 * the end.
	 */
	public void cancelMyTimer(){
		try{
			if(task!=null){
			  task.cancel();
			}
			if(timer!=null){
			  timer.cancel();
			}
		}catch(Exception e){
			
		}
	}
    
	/**
	 * Cancels the watchdog the same way as cancelMyTimer. For codes 14, 15 and 16 it then clears
	 * runflag and broadcasts that upload's failure Intent at once. Any other code only cancels.
	 */
	public void cancelMyTimer1(int flag){
		try{
			if(task!=null){
			  task.cancel();
			}
			if(timer!=null){
			  timer.cancel();
			}
		}catch(Exception e){
			
		}
		if(flag==16){
			runflag=0;
			context.sendBroadcast(new Intent("photoshop.uploadpic.fail"));
		}else{
			if(flag==14){
				runflag=0;
	    		context.sendBroadcast(new Intent("jhbs.uploadpic.fail"));
	    	}else{
	    		if(flag==15){
	    			runflag=0;
	        		context.sendBroadcast(new Intent("jhbs.uploadvideo.fail"));
	        	}
	    	}
		}
		
	}
    
    
     
    /**
     * Returns true only when a ConnectivityManager is available and its active network reports
     * isAvailable(). No active network gives false. The manager and the NetworkInfo are kept in
     * fields as a side effect.
     */
    boolean isNetworkConnected() {
		 boolean state = false;
		 con =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	     if (con == null){
	
	     } else if((networkInfo=con.getActiveNetworkInfo())==null ||networkInfo
	          .isAvailable()==false){
	
	     } else{
	          state = true;
	     }
	     return state;
	}
    
    /**
     * Encodes the bitmap as JPEG at quality 90 and returns it as Base64 through Base64Util. Any
     * exception, including one from a null bitmap, returns "" rather than null. Job 14 checks for
     * that before uploading.
     */
    public String getBitMapString(Bitmap m_SelectedBitmap){
  	    String string=null;
  	    ByteArrayOutputStream bStream =null;
  	    try {
  	    	bStream = new ByteArrayOutputStream();
  	    	m_SelectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bStream);
  	    	// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
  	    	// bytes already written.
  	    	bStream.close();
  	    	byte[] bt =bStream.toByteArray();
  	    	string=Base64Util.byteToBase64(bt);
  	    }
  	    catch(Exception ex){
  	    	if(bStream!=null){
  	    		try {
					bStream.close();
				} catch (IOException e) {
				
				}
  	    	}
  	    	string="";
  	    }
  	    return string;
    }
    
    /**
     * Loads readings for one measurement code and publishes per-day maps into
     * SignsDetectionActivity. Code 1 is blood pressure (diastolic, systolic from shrinkVal, and
     * heart rate), 2 is oxygen saturation and 4 is temperature. The target maps are nulled before
     * the request, so a failed call leaves them null and returns -1. Code 3 clears heartRateMap
     * and returns -1 without a request, as does any unknown code. Success returns 0.
     */
    public int getHashMap(int myflag){
    	hashMap=null;
    	if(myflag==1){
    		hashMap1=null;
    		hashMap2=null;
    		SignsDetectionActivity.diastolicMap=null;
    	    SignsDetectionActivity.systolicMap=null;
    	    SignsDetectionActivity.heartRateMap=null;
    	    bloodPressureDevice =new BloodPressureDevice();
    	}else{
			 if(myflag==2){
				 SignsDetectionActivity.saturationMap=null;
				 oxygenDevice =new OxygenDevice();
		   	}else{
		   		 if(myflag==3){
		   			SignsDetectionActivity.heartRateMap=null;
		   			electrocarDiogramDevice =new ElectrocarDiogramDevice();
				 }else{
					 if(myflag==4){
						 SignsDetectionActivity.temperatureMap=null;
						 temperatureDevice=new TemperatureDevice();
					 }
				 }
			}
		}
    	// The request carries the deviceUserID that job 2 and the health screens use, plus a
    	// timeSpan. Both are rebuilt on each call.
    	FieldArray fieldArray = new FieldArray();
        Field fieldUPdateValue = new Field("deviceUserID", com.selvinex.view.HomeActivity.userid);
        fieldArray.addElem(fieldUPdateValue);
        // The timeSpan string is built from SignsDetectionActivity.startTime, which must be set before any
        // job calls this.
        Field fieldUPdateTimeSpan = new Field("timeSpan", SignsDetectionActivity.startTime+" 00:00:00;0,0,-7,");
        fieldArray.addElem(fieldUPdateTimeSpan);
        
        if(myflag==1){
        	int result=bloodPressureDevice.getBloodPressureData(msg1, fieldArray);
        	
        	if(result==0){
        		hashMap=new HashMap<String, String>();
                hashMap1=new HashMap<String, String>();
                hashMap2=new HashMap<String, String>();
        		bloodPressureDataArray=(BloodPressureDataArray) bloodPressureDevice.getHealthDataArray("BloodPressureDataArray"); 
        		int count=bloodPressureDataArray.getElemCount();
        		
        		for(int i=0;i<count;i++){
        			 bloodPressureData=bloodPressureDataArray.getBloodPressureDataAt(i);
        			 // The date part before the first space of launchDateTime is the map key. For
        			 // "D T" the key is "D", and a value with no space is used whole.
        			 String tdate= bloodPressureData.getFieldValue("launchDateTime").split(" ")[0];
        			 
   				     String sbp= hashMap.get(tdate);
   				     String sbp1= hashMap1.get(tdate);
   				     String sbp2= hashMap2.get(tdate);
        		     
   				     // Only the first record met for a day is stored; later records with the same
   				     // date key leave it unchanged. Which record wins depends on the order of the
   				     // returned data array. The three maps are filled independently under the same
   				     // key.
   				     if(sbp==null){
   				    	sbp= bloodPressureData.getFieldValue("diastolicVal");
	   				    hashMap.remove(tdate);
	   			        hashMap.put(tdate,sbp);
   				     }
   				     
   				     if(sbp1==null){
   				    	sbp1= bloodPressureData.getFieldValue("shrinkVal");
   				        hashMap1.remove(tdate);
      			        hashMap1.put(tdate,sbp1);
   				     }
   				     
   				     if(sbp2==null){
   				    	 sbp2= bloodPressureData.getFieldValue("heartRate");
   				         hashMap2.remove(tdate);
      			         hashMap2.put(tdate,sbp2);
   				     }
        		}
        		
        		 // The maps are published only after the loop completes, so readers see either
        		 // null or a fully built map.
        		 SignsDetectionActivity.diastolicMap=hashMap;
      			 SignsDetectionActivity.systolicMap=hashMap1;
      			 SignsDetectionActivity.heartRateMap=hashMap2;
      			 
      			 System.gc();
      			
      			 return 0;
        	}else{
        		 
        		 return -1;
        	}
        }else{
			 if(myflag==2){
				 int result=oxygenDevice.getOxygenData(msg1, fieldArray);
				 
				 if(result==0){
		        	
					 hashMap=new HashMap<String, String>();
		        	 
					 oxygenDataArray=(OxygenDataArray) oxygenDevice.getHealthDataArray("OxygenDataArray"); 
					 int count=oxygenDataArray.getElemCount();
		        	 for(int i=0;i<count;i++){
		        			 oxygenData=oxygenDataArray.getOxygenDataAt(i);
		        			 String tdate= oxygenData.getFieldValue("launchDateTime").split(" ")[0];
		        			 
		   				     String sbp= hashMap.get(tdate);
		   				     
		   				     if(sbp==null){
		   				    	sbp= oxygenData.getFieldValue("saturation");
		   				    	System.out.println("sleep2---"+sbp);
			   				    hashMap.remove(tdate);
			   			        hashMap.put(tdate,sbp);
		   				     }

		        	 }
		        	 
		        	 SignsDetectionActivity.saturationMap=hashMap;
		      			
		      		
		      		System.gc();
		      			
		      		return 0;
		        	}else{
		        		return -1;
		        	}
		   	}else{
		   		 // Code 3 has no request. The device object created above goes unused and the
		   		 // result is always -1.
		   		 if(myflag==3){
		   			return -1;
				 }else{
					 if(myflag==4){
						 int tempresult=temperatureDevice.getTemperatureData(msg1, fieldArray);
						 System.out.println("sleep51---"+tempresult);
						 if(tempresult==0){
								hashMap=new HashMap<String, String>();
								temperatureDataArray=(TemperatureDataArray) temperatureDevice.getHealthDataArray("TemperatureDataArray"); 	
								int count=temperatureDataArray.getElemCount();
								System.out.println("sleep52---"+count);
								for(int i=0;i<count;i++){
				        			 temperatureData=temperatureDataArray.getTemperatureDataAt(i);
				        			 String tdate= temperatureData.getFieldValue("launchDateTime").split(" ")[0];
				        			 String sbp= hashMap.get(tdate);
				        			 
				        			 if(sbp==null){
				   				    	 sbp=temperatureData.getFieldValue("temp1");
				   				    	 System.out.println("sleep5---"+sbp);
				   				    	 hashMap.remove(tdate);
					   			         hashMap.put(tdate,sbp);
				        			 }	
							     }
								
								SignsDetectionActivity.temperatureMap=hashMap;
				      			
								System.gc();
				      			
				      			return 0;
										   
						 }else{
							 return -1;
						 }
					 }else{
						 return -1;
					 }
	 	   		}
	 		  
			}
        	  
        }
		
    }
    
    /**
     * Linear search of GlobalBill.m_listDeviceUserAvatar using equals. userid must be non-null,
     * since the call is made on it.
     */
    public boolean inDeviceUserPic(String userid){
    	int j=GlobalBill.m_listDeviceUserAvatar.size();
    	if(j>0){
    		for(int i=0;i<j;i++){
    			if(userid.equals(GlobalBill.m_listDeviceUserAvatar.get(i))){
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Each m_listFamily entry is a ';'-separated record. The first entry whose field 6 equals
     * deviceUserID gets field 1 replaced by usermsg with every ';' removed, which keeps the field
     * count. For example, "a;b;c;d;e;f;ID;h" with "x;y" becomes "a;xy;c;d;e;f;ID;h". Fields past
     * index 7 are dropped. String.split drops trailing empty fields, so an entry whose last field
     * is empty throws on index 7.
     */
    public void updateDeviceUser(String deviceUserID,String usermsg){
    	int j=GlobalBill.m_listFamily.size();
    	if(j>0){
    		for(int i=0;i<j;i++){
    			if(deviceUserID.equals(GlobalBill.m_listFamily.get(i).split(";")[6])){
    				GlobalBill.m_listFamily.set(i, GlobalBill.m_listFamily.get(i).split(";")[0]+";"+usermsg.replaceAll(";", "")+";"+GlobalBill.m_listFamily.get(i).split(";")[2]+";"+GlobalBill.m_listFamily.get(i).split(";")[3]+";"+GlobalBill.m_listFamily.get(i).split(";")[4]+";"+GlobalBill.m_listFamily.get(i).split(";")[5]+";"+GlobalBill.m_listFamily.get(i).split(";")[6]+";"+GlobalBill.m_listFamily.get(i).split(";")[7]);
    				break;
    			}
    		}
    	}
    }
    
    /**
     * Unlike updateDeviceUser, this updates every m_listFamily entry whose field 5 equals
     * deviceID, replacing field 4 with devicemsg with ';' removed. Each m_listDevice entry whose
     * field 0 matches is rewritten as "deviceID;text". For example, "D1;old;x" becomes "D1;new",
     * dropping later fields.
     */
    public void updateDeviceNickname(String deviceID,String devicemsg){
    	int j=GlobalBill.m_listFamily.size();
    	if(j>0){
    		for(int i=0;i<j;i++){
    			if(deviceID.equals(GlobalBill.m_listFamily.get(i).split(";")[5])){
    				GlobalBill.m_listFamily.set(i, GlobalBill.m_listFamily.get(i).split(";")[0]+";"+GlobalBill.m_listFamily.get(i).split(";")[1]+";"+GlobalBill.m_listFamily.get(i).split(";")[2]+";"+GlobalBill.m_listFamily.get(i).split(";")[3]+";"+devicemsg.replaceAll(";", "")+";"+GlobalBill.m_listFamily.get(i).split(";")[5]+";"+GlobalBill.m_listFamily.get(i).split(";")[6]+";"+GlobalBill.m_listFamily.get(i).split(";")[7]);
    			}
    		}
    	}
    	
    	int devicelength=GlobalBill.m_listDevice.size();
    	if(devicelength>0){
    		for(int i=0;i<devicelength;i++){
    		    if(deviceID.equals(GlobalBill.m_listDevice.get(i).split(";")[0])){
    		    	GlobalBill.m_listDevice.set(i,GlobalBill.m_listDevice.get(i).split(";")[0]+";"+devicemsg.replaceAll(";", ""));
    		    }
    		}
    	}
    }
    
    /**
     * Example: a 4000×3000 photo with req 1024×600 gives heightRatio round(3000/600) = 5 and
     * widthRatio round(4000/1024 = 3.9) = 4, so 4 is returned. If only one side is too big, the
     * other ratio can round to 0. For example, 500×700 gives min(1, 0) = 0, and BitmapFactory
     * treats any value of 1 or less as 1. The decoder also rounds other values down to a power of
     * two, so 3 acts as 2.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                int reqWidth, int reqHeight) {
    	    
    	    int height = options.outHeight;
    	    int width = options.outWidth;
    	    
    	    int inSampleSize = 1;

    	    if (height > reqHeight || width > reqWidth) {
    	        // 计算出实际宽高和目标宽高的比率
    	        final int heightRatio = Math.round((float) height / (float)reqHeight);
    	        final int widthRatio = Math.round((float) width / (float)reqWidth);
    	        // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
    	        // 一定都会大于等于目标的宽和高。
    	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
    	    }
    	    
    	    return inSampleSize;
   }
    
    /**
     * Two-pass decode. The first pass, with inJustDecodeBounds, only fills outWidth and outHeight
     * and returns no bitmap. The second pass decodes with the computed sample size. An unreadable
     * path leaves the bounds at -1, so the sample size stays 1 and decodeFile returns null.
     */
    public Bitmap getSmallBitmap1(String filePath,int SupportWidth,int SupportHeight) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(filePath, options);
	    
	    options.inSampleSize = calculateInSampleSize(options, SupportWidth, SupportHeight);

	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(filePath, options);
	  }

    /**
     * temp is the decoded picture for uploadFile. It is recycled after each use, so it only holds
     * a live bitmap during that call.
     */
    Bitmap temp=null;
    Bitmap temp1=null;
    /**
     * Stays 0 until the phone user's portrait is found, or the user has no usable file name. While
     * it is 0 the idle branch keeps trying to fetch the portrait and does not queue job 29.
     */
    int photopicflag=0;
    
    /**
     * Decodes the first path in PictureSelectAdapter.mSelectedImage, subsampled toward 1024×600,
     * then encodes it as JPEG at quality 90 and Base64. An empty selection, an undecodable file or
     * any other exception ends in the catch and returns "". Job 16 uploads the result as it is.
     */
    public String uploadFile(){
    	String str="";
    	ByteArrayOutputStream baos=null;
		try {
	    	if(temp!=null){
	    		temp.recycle();
	    	}
	    	temp=getSmallBitmap1(PictureSelectAdapter.mSelectedImage.get(0).toString(),1024,600);
    	    baos = new ByteArrayOutputStream();
    	    temp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
    	    baos.close();
    	    byte[] bt =baos.toByteArray();
    	    str= Base64Util.byteToBase64(bt);
    	    if(temp!=null){
	    		temp.recycle();
	    	}
		} catch (Exception e) {
				 if(temp!=null){
			    		temp.recycle();
			     }
			     str="";
		}
		
    	return str;
    }
    
    /**
     * A cached portrait larger than 1024 bytes counts as present, and its user id is added to
     * m_listDeviceUserAvatar once. A cached file of 1024 bytes or less is deleted and the id is
     * left out. With no file, GetDeviceUserHeadPortrait is called and the same size check is
     * applied to what it wrote. A failed call adds nothing.
     */
    public void addDeviceUserPicToList(String downdevicepicname,String deviceUserID,DeviceUser deviceUser){
    	
    	File file=new File(AppPath.getDeviceUserHeadPortraitPath(downdevicepicname));
     	if(file.exists()){
     	   if(file.length()>1024){
     		  if(!inDeviceUserPic(deviceUserID)){
       			 GlobalBill.m_listDeviceUserAvatar.add(deviceUserID);
       		  }
     	   }else{
     		   file.delete();
     	   }
     		
        }else{
     	  GetDeviceUserHeadPortrait getDeviceUserHeadPortrait=new GetDeviceUserHeadPortrait(deviceUser);
     	  int getdevicepicresult=getDeviceUserHeadPortrait.call(msg1);
     	  if(getdevicepicresult==0){
     		 if(file.exists()){
     			 if(file.length()>1024){
      					if(!inDeviceUserPic(deviceUserID)){
      					  GlobalBill.m_listDeviceUserAvatar.add(deviceUserID);
      					}
     			 }else{
     				file.delete();
     			 }
     		  }
     	   }	
        }
    }
    
    /**
     * isUpdatePic is false until job 29 finishes one avatar pass. Jobs 21, 22 and 23 set it back
     * to false so that the avatars are rebuilt after the device list changes.
     */
    int isdown=0;
    int downdevicepic=0;
    boolean isUpdatePic=false;
    public static boolean isDownSmallPic=true;
    
	/**
	 * Passes follow one another without pausing. Each pass runs at most one job. When runflag is
	 * 0, or matches no job branch, the pass reaches the idle branch at the end of the chain.
	 */
	@Override
	public void run() {
		super.run();
		while(!flag){
			// Each pass handles the job code in runflag and nearly every job ends by setting
			// runflag back to 0. An exception from a job is printed, runflag is set back to 0
			// and the loop goes on; a watchdog the job started still reports the failure.
			try{
			  // Startup job. It checks the app version and, if the server version is newer,
			  // broadcasts jhbs.version.update. It then looks up the phone user's status,
			  // registers the push ID where needed, logs in and loads the devices. The result is
			  // jhbs.device.finish when getDeviceUserInfo returns 0, jhbs.device.pleaseband when
			  // it returns 1, and jhbs.device.finishfail otherwise. A failed version call does not
			  // stop the login steps.
			  if(runflag==1){
				  
				  startMyTimer(1);
				  appVersion = new AppVersion();
					
				  appVersion.updateFieldValue("packageName","com.selvinex.ssq");
				  
				  getVersionInfo = new GetVersionInfo(appVersion);
				  int versionresult=getVersionInfo.call(msg1);
				  
				  if(versionresult==0){
					    versionname=appVersion.getFieldValue("version");
					    versionURL=appVersion.getFieldValue("url");
					    versionByte=appVersion.getFieldValue("size");
					    // Versions are compared as decimals against the fixed 1.03. "1.1" is
					    // newer, but "1.10" reads as 1.1 and "1.9" as 1.9. A value that does not
					    // parse as a float throws into the outer catch before any login step. The
					    // watchdog then reports jhbs.device.finishfail after 90 seconds.
					    float currentversion=1.03f;
					   	if(Float.parseFloat(versionname)>currentversion){
					   		
					   		Intent versionIntent=new Intent("jhbs.version.update");
					   		versionIntent.putExtra("versionURL",versionURL);
					   		versionIntent.putExtra("versionByte",versionByte);
							context.sendBroadcast(versionIntent);
					   	}	
				  }
				  
				  
				  
				  // m_user is shared with the rest of the app. Its phoneNumber is overwritten with
				  // the handler's payload before the status and login calls read it.
				  GlobalBill.m_user.updateFieldValue("phoneNumber", phoneNumber);
				  getPhoneUserStatus = new GetPhoneUserStatus(GlobalBill.m_user.getField("phoneNumber"));
				  int state = getPhoneUserStatus.call(msg1);
				  // With status 0, the current push registration ID is fetched and sent through
				  // UpdatePhoneUserInfo before login. A null or empty ID ends the job with
				  // jhbs.device.finishfail.
				  if(state == 0){
					    JPushInterface.init(context);  
						String registerID=JPushInterface.getRegistrationID(context);
						if(registerID!=null&&!"".equals(registerID)){
							GlobalBill.m_stringRegisterId=registerID;
							fieldPhoneNumber=new Field("phoneNumber",phoneNumber);
							updatePhoneUserInfo=new UpdatePhoneUserInfo(fieldPhoneNumber,"123",registerID,null,null);
							
							int i=updatePhoneUserInfo.call(msg1);
							if(i==0){
								phoneUserLogin = new PhoneUserLogin(GlobalBill.m_user);
								// This local int hides the boolean loop field flag inside this
								// block. Changing the name or type would change which variable the
								// loop checks.
								int flag=phoneUserLogin.call(msg1);
								if(flag == 0){
									GlobalBill.m_user.updateFieldValue("pushId", registerID);
									int getstate=GlobalBill.m_user.getDeviceUserInfo(msg1);
									// getDeviceUserInfo results are 0 when the devices load, which
									// also builds the adapter data, and 1 for the pleaseband case.
									// Any other value is a failure.
									if(getstate==0){
										GlobalBill.m_user.getDeviceAdapter();
							    		  
										cancelMyTimer();
										context.sendBroadcast(new Intent("jhbs.device.finish"));
										runflag=0;
									}else{
										if(getstate==1){
											cancelMyTimer();
											context.sendBroadcast(new Intent("jhbs.device.pleaseband"));
											runflag=0;
										}else{
											context.sendBroadcast(new Intent("jhbs.device.finishfail"));
											runflag=0;
										}
									}

								}else{
									context.sendBroadcast(new Intent("jhbs.device.finishfail"));
									runflag=0;
								}
							}else{
								context.sendBroadcast(new Intent("jhbs.device.finishfail"));
								runflag=0;
							}
						}else{
							context.sendBroadcast(new Intent("jhbs.device.finishfail"));
							runflag=0;
						}
						// Runs on every path of the status-0 branch, including the failure
						// broadcasts, so the watchdog cannot report a second failure afterwards.
						cancelMyTimer();
				  }else{
					  // GlobalBill.m_intRefreshPushID set to 1 forces the push registration ID to be re-sent
					  // before login. It returns to 0 only after the server accepts it.
					  if(GlobalBill.m_intRefreshPushID==1){
							JPushInterface.init(context);  
						    String registerID=JPushInterface.getRegistrationID(context);
						    if(registerID!=null&&!"".equals(registerID)){
						    	GlobalBill.m_stringRegisterId=registerID;
						    	fieldPhoneNumber=new Field("phoneNumber",phoneNumber);
						    	System.out.println("mupushtestid");
								updatePhoneUserInfo=new UpdatePhoneUserInfo(fieldPhoneNumber,"123",registerID,null,null);
								int i=updatePhoneUserInfo.call(msg1);
								if(i==0){
									GlobalBill.m_intRefreshPushID=0;
								    phoneUserLogin = new PhoneUserLogin(GlobalBill.m_user);
								    int flag=phoneUserLogin.call(msg1);
								    if(flag == 0){
									   GlobalBill.m_user.updateFieldValue("pushId", GlobalBill.m_user.getFieldValue("pushId"));
									   int getstate=GlobalBill.m_user.getDeviceUserInfo(msg1);
									   if(getstate==0){
										   GlobalBill.m_user.getDeviceAdapter();
							    		  
										   cancelMyTimer();
										   context.sendBroadcast(new Intent("jhbs.device.finish"));
										   runflag=0;
									   }else{
										   if(getstate==1){
											  cancelMyTimer();
											  context.sendBroadcast(new Intent("jhbs.device.pleaseband"));
											  runflag=0;
										   }else{
											  context.sendBroadcast(new Intent("jhbs.device.finishfail"));
											  runflag=0;
										   }
									   }
									   System.out.println("mygetstate---"+getstate);
								    }else{
								       context.sendBroadcast(new Intent("jhbs.device.finishfail"));
									   runflag=0;
								    }
							     }else{
						           context.sendBroadcast(new Intent("jhbs.device.finishfail"));
							       runflag=0;
						         }
						    }else{
						  	   context.sendBroadcast(new Intent("jhbs.device.finishfail"));
						       runflag=0;
						    }
						}else{
							phoneUserLogin = new PhoneUserLogin(GlobalBill.m_user);
							int flag=phoneUserLogin.call(msg1);
							if(flag == 0){
								GlobalBill.m_user.updateFieldValue("pushId", GlobalBill.m_user.getFieldValue("pushId"));
								int getstate=GlobalBill.m_user.getDeviceUserInfo(msg1);
								if(getstate==0){
									GlobalBill.m_user.getDeviceAdapter();
						    		  
									cancelMyTimer();
									context.sendBroadcast(new Intent("jhbs.device.finish"));
									runflag=0;
								}else{
									if(getstate==1){
										cancelMyTimer();
										context.sendBroadcast(new Intent("jhbs.device.pleaseband"));
										runflag=0;
									}else{
										context.sendBroadcast(new Intent("jhbs.device.finishfail"));
										runflag=0;
									}
								}

							}else{
								context.sendBroadcast(new Intent("jhbs.device.finishfail"));
								runflag=0;
							}
						}
					  }
					    
				  
					  // Covers the other status branch the same way. After this the watchdog for
					  // job 1 is cancelled on every path that does not throw.
					  cancelMyTimer();
					  System.gc();
			  }else{
				 // Fills MainActivity2's static summary fields for
				 // com.selvinex.view.HomeActivity.userid, with health values from GetHealthData
				 // and sleep values from GetSleepUserInfo. This job arms no watchdog. It leaves
				 // fieldDeviceUserId set, and jobs 4, 5, 38 and 46 to 48 reuse it.
				 if(runflag==2){
					 
					  fieldDeviceUserId=new Field("deviceUserID",com.selvinex.view.HomeActivity.userid);
					  physiologicalCheck = new PhysiologicalCheck();
					  getHealthData = new GetHealthData(fieldDeviceUserId, physiologicalCheck);
					  int healthresult=getHealthData.call(msg1);
					  // A health result of -2 blanks these fields but still counts as success
					  // further on. For the sleep call, -2 copies the fields as it does for
					  // success.
					  if(healthresult >=0){
						  MainActivity2.diastolicVal=physiologicalCheck.getFieldValue("diastolicVal");
						  MainActivity2.ecgStatus=physiologicalCheck.getFieldValue("ecgStatus");
						  MainActivity2.goal=physiologicalCheck.getFieldValue("goal");
						  MainActivity2.healthData=physiologicalCheck.getFieldValue("healthData");
						  MainActivity2.heartRate=physiologicalCheck.getFieldValue("heartRate");
						  MainActivity2.saturation=physiologicalCheck.getFieldValue("saturation");
						  MainActivity2.shrinkVal=physiologicalCheck.getFieldValue("shrinkVal");
						  MainActivity2.status=physiologicalCheck.getFieldValue("status");
						  MainActivity2.temperature=physiologicalCheck.getFieldValue("temperature");
						  MainActivity2.URANStatus=physiologicalCheck.getFieldValue("URANStatus");
						  
					  }else{
						  MainActivity2.diastolicVal="";
						  MainActivity2.ecgStatus="";
						  MainActivity2.goal="";
						  MainActivity2.healthData="";
						  MainActivity2.heartRate="";
						  MainActivity2.saturation="";
						  MainActivity2.shrinkVal="";
						  MainActivity2.status="";
						  MainActivity2.temperature="";
						  MainActivity2.URANStatus="";
					  }
					  sleepUserInfoData=new SleepUserInfoData();
					  getSleepUserInfo = new GetSleepUserInfo(fieldDeviceUserId, sleepUserInfoData);
					  int healthresult1=getSleepUserInfo.call(msg1);

					  if(healthresult1 >=0||healthresult1==-2){
						  MainActivity2.apneaTime=sleepUserInfoData.getFieldValue("apneaTime");
						  MainActivity2.goSleepTime=sleepUserInfoData.getFieldValue("goSleepTime");
						  MainActivity2.inBedTime=sleepUserInfoData.getFieldValue("sleepTime");
						  MainActivity2.noBreathNum=sleepUserInfoData.getFieldValue("noBreathNum");
						  MainActivity2.outBedNum=sleepUserInfoData.getFieldValue("outBedNum");
						  MainActivity2.quality12=sleepUserInfoData.getFieldValue("quality");
						  MainActivity2.wakeUpTime=sleepUserInfoData.getFieldValue("wakeUpTime");
					  }else{
						  MainActivity2.apneaTime="";
						  MainActivity2.goSleepTime="";
						  MainActivity2.inBedTime="";
						  MainActivity2.noBreathNum="";
						  MainActivity2.outBedNum="";
						  MainActivity2.quality12="";
						  MainActivity2.wakeUpTime="";
					  }
					  
					  // The job succeeds when each result is 0 or more, or -2. For example, health
					  // -2 with sleep 0 sets first to 1 and broadcasts tab.index.update. Any other
					  // negative, such as -1 from either call, broadcasts jhbs.device.finishfail.
					  if((healthresult >= 0 && healthresult1 >= 0)||(healthresult ==-2 && healthresult1 >= 0)){
						  first=1;
						  context.sendBroadcast(new Intent("tab.index.update"));
						  runflag=0;
					  }else if((healthresult >= 0 && healthresult1 ==-2)||(healthresult ==-2 && healthresult1 ==-2)){
						  first=1;
						  context.sendBroadcast(new Intent("tab.index.update"));
						  runflag=0;
					  }else{
						  context.sendBroadcast(new Intent("jhbs.device.finishfail"));
						  runflag=0;
					  }
					  
					  // This runs on every outcome, so the idle branch stops re-queuing job 2 even
					  // after a failure.
					  isHealthMain=-15;
				 	  System.gc();
				 }else{
				 // Loads today's sleep range and sleep period into MainActivity4. A failed range
				 // call nulls mylist3. A failed period call, or an empty first element, keeps the
				 // previous period values. health.index.update5 is broadcast whatever the results.
				 // Watchdog code 3 maps to jhbs.progress.close.
				 if(runflag==3){
						  
						  startMyTimer(3);
						 
						  fieldDeviceUserId=new Field("deviceUserID",com.selvinex.view.HomeActivity.userid);				  
						  sleepDataArray = new SleepRangeDataArray(0);
						  sleepInterface = new GetSleepRange(fieldDeviceUserId,sleepDataArray.getStringDate(),sleepDataArray);
						  int qualityresult=sleepInterface.call(msg1);
						  
						  if(qualityresult==0){
							  MainActivity4.mylist3=sleepDataArray.getSleepRangeDataAt(0).getSleepRangeList();
						  }else{
							  MainActivity4.mylist3=null;
						  }
						  sleepData6 =new SleepPeriodDataArray();
						  sleepInterface = new GetSleepPeriod(fieldDeviceUserId,sleepData6);
						  int healthresult=sleepInterface.call(msg1);
						  if(healthresult==0){
							  sleepPeriodData=sleepData6.getSleepPeriodDataAt(0);
							  if(sleepPeriodData!=null){
								  MainActivity4.dreamTime=sleepPeriodData.getFieldValue("dreamTime");
								  MainActivity4.nosmo=sleepPeriodData.getFieldValue("snoringTime");
								  MainActivity4.deepSleepTime=sleepPeriodData.getFieldValue("deepSleepTime");
								  MainActivity4.lowbrea=sleepPeriodData.getFieldValue("lowBreathNum");
								  MainActivity4.lowSleepTime=sleepPeriodData.getFieldValue("lowSleepTime");
								  MainActivity4.beat=sleepPeriodData.getFieldValue("avgHeartBeat");
								  MainActivity4.brea=sleepPeriodData.getFieldValue("avgBreath");
								  MainActivity4.dreamPercent=sleepPeriodData.getFieldValue("dreamPercent");
								  MainActivity4.deepSleepPercent=sleepPeriodData.getFieldValue("deepSleepPercent");
								  MainActivity4.lowSleepPercent=sleepPeriodData.getFieldValue("lowSleepPercent");
								  MainActivity4.goSleepTime=sleepPeriodData.getFieldValue("goSleepTime");
								  MainActivity4.wakeUpTime=sleepPeriodData.getFieldValue("wakeUpTime");
							  }
							 
						  }
						 
						  context.sendBroadcast(new Intent("health.index.update5"));
						  runflag=0;
						  
						  cancelMyTimer();
						  System.gc();
				 }else{
				 // Clears SleepHistoryActivity's three lists and mydate, then loads quality, sign
				 // status and in-bed lists for each array's default date. A list is set only when
				 // its call returns 0, so a failed call leaves it null. fieldDeviceUserId must
				 // already be set by an earlier job 2, 3 or 28.
				 if(runflag==4){
						  
						  startMyTimer(4);
						 
						  SleepHistoryActivity.qualityList=null;
						  SleepHistoryActivity.signStatusList=null;
						  SleepHistoryActivity.inBedTimeList=null;
						  SleepHistoryActivity.mydate=null;
						  sleepQualityDataArray = new SleepQualityDataArray();
						  getSleepQuality = new GetSleepQuality(fieldDeviceUserId,sleepQualityDataArray.getStringDate(),sleepQualityDataArray);
						  int quality=getSleepQuality.call(msg1);
						  System.out.println("bedresult---"+quality);
						  if(quality==0){
							  SleepHistoryActivity.qualityList=sleepQualityDataArray.getAdapterList();
						  }

						  sleepData = new SignStatusDataArray();
						  sleepInterface = new GetSignStatus(fieldDeviceUserId,sleepData.getStringDate(),sleepData);
						  int zhe=sleepInterface.call(msg1);
						  System.out.println("bedresult1---"+zhe);
						  if(zhe==0){
							  SleepHistoryActivity.signStatusList=sleepData.getAdapterList();
						  }
						  sleepData1=  new SleepInBedTimeListDataArray();
						  getSleepInBedList = new GetSleepInBedList(fieldDeviceUserId,sleepData1.getStringDate(),sleepData1);	  
						  int bedresult=getSleepInBedList.call(msg1);
						  if(bedresult==0){
							  SleepHistoryActivity.inBedTimeList=sleepData1.getAdapterList();
						  }
						  System.out.println("bedresult2---"+bedresult);
						  context.sendBroadcast(new Intent("health.index.update"));
						  runflag=0;
						  
						  cancelMyTimer();
						  System.gc();
				 }else{
				 // Unlike job 4, this job does not clear the lists first, so a failed call keeps
				 // the list from the previously shown date. It answers with jhbs.date2.update.
				 if(runflag==5){
						  
						  startMyTimer(5);
						 
						  
						  // Same three loads as job 4, but for the date in SleepHistoryActivity.mydate.
						  sleepQualityDataArray = new SleepQualityDataArray(SleepHistoryActivity.mydate);
						  getSleepQuality = new GetSleepQuality(fieldDeviceUserId,sleepQualityDataArray.getStringDate(),sleepQualityDataArray);
						  int quality=getSleepQuality.call(msg1);
						  System.out.println("bedresult---"+quality);
						  if(quality==0){
							  SleepHistoryActivity.qualityList=sleepQualityDataArray.getAdapterList();
						  }

						  sleepData = new SignStatusDataArray(SleepHistoryActivity.mydate);
						  sleepInterface = new GetSignStatus(fieldDeviceUserId,sleepData.getStringDate(),sleepData);
						  int zhe=sleepInterface.call(msg1);
						  System.out.println("bedresult1---"+zhe);
						  if(zhe==0){
							  SleepHistoryActivity.signStatusList=sleepData.getAdapterList();
						  }
						  sleepData1=  new SleepInBedTimeListDataArray(SleepHistoryActivity.mydate);
						  getSleepInBedList = new GetSleepInBedList(fieldDeviceUserId,sleepData1.getStringDate(),sleepData1);	  
						  int bedresult=getSleepInBedList.call(msg1);
						  if(bedresult==0){
							  SleepHistoryActivity.inBedTimeList=sleepData1.getAdapterList();
						  }
						  System.out.println("bedresult2---"+bedresult);
						  context.sendBroadcast(new Intent("jhbs.date2.update"));
						  runflag=0;
						  
						  cancelMyTimer();
						  System.gc();
				 }else{
				 // Renames the device. HomeActivity here is the imported com.selvinex.ssq class,
				 // not the view class whose userid the health jobs read. Only a call returning 0
				 // rewrites the local family and device lists and broadcasts tab.index.update10.
				 // Any other result broadcasts tab.deviceuserset.fail.
				 if(runflag==6){
						  
						  startMyTimer(6);
						  fieldPhoneNumber=new Field("phoneNumber", GlobalBill.m_user.getFieldValue("phoneNumber"));
						  updateDeviceInfoForPhone=new UpdateDeviceInfoForPhone(fieldPhoneNumber, HomeActivity.deviceID, devicemsg);
						  int i=updateDeviceInfoForPhone.call(msg1);
						  if(i==0){
							  updateDeviceNickname(HomeActivity.deviceID, devicemsg);
							  cancelMyTimer();
							  
							  context.sendBroadcast(new Intent("tab.index.update10"));
							  runflag=0;
						  }else{
							  context.sendBroadcast(new Intent("tab.deviceuserset.fail"));
							  runflag=0;
						  }
						  cancelMyTimer();
						  
						  System.gc();
						  
				 }else{
				 // The device-user counterpart of job 6. It sends usermsg for
				 // HomeActivity.deviceUserID and updates field 1 of the matching family entry
				 // through updateDeviceUser.
				 if(runflag==7){
					  
					  startMyTimer(7);
					  fieldPhoneNumber=new Field("phoneNumber", GlobalBill.m_user.getFieldValue("phoneNumber"));
					  updateDeviceUserInfoForPhone=new UpdateDeviceUserInfoForPhone(fieldPhoneNumber, HomeActivity.deviceUserID, usermsg);
					  int i=updateDeviceUserInfoForPhone.call(msg1);
						  if(i==0){
							  updateDeviceUser(HomeActivity.deviceUserID, usermsg);
							  cancelMyTimer();
							  context.sendBroadcast(new Intent("tab.index.update10"));
							  runflag=0;
						  }else{
							  context.sendBroadcast(new Intent("tab.deviceuserset.fail"));
							  runflag=0;
						  }
						  cancelMyTimer();
						 
						  System.gc();
				 }else{
				 // Changes the phone user's nickname, sending the stored pushId and portrait
				 // unchanged. Only a call returning 0 stores the name in m_user and broadcasts
				 // set.index.nc with the name in extra ncname.
				 if(runflag==8){
						  
						  startMyTimer(8);
						  System.out.println("mypppid---"+GlobalBill.m_user.getFieldValue("pushId"));
						  fieldPhoneNumber=new Field("phoneNumber", GlobalBill.m_user.getFieldValue("phoneNumber"));
						  updatePhoneUserInfo=new UpdatePhoneUserInfo(fieldPhoneNumber, null, GlobalBill.m_user.getFieldValue("pushId"), ncname,GlobalBill.m_user.getFieldValue("phoneUserHeadPortrait"));
						  int i=updatePhoneUserInfo.call(msg1);
						  if(i==0){
							  GlobalBill.m_user.updateFieldValue("phoneUserName", ncname);
							  runflag=0;
							  cancelMyTimer();
							  Intent myintent=new Intent("set.index.nc");
							  myintent.putExtra("ncname", ncname);
							  context.sendBroadcast(myintent);
						  }else{
							  runflag=0;
							  context.sendBroadcast(new Intent("update.mobilenc.fail"));
						  }
						  cancelMyTimer();
						 
						  System.gc();
				 }else{
				 if(runflag==9){
						  
						  startMyTimer(9);
						  
						  // tuindex values "2" to "7" each pick one of six bundled drawables. The
						  // encode that follows needs one of these values to have set bm.
						  if("2".equals(tuindex)){
								bm=BitmapFactory.decodeResource(res, R.drawable.man11);
							}else{
								if("3".equals(tuindex)){
									bm=BitmapFactory.decodeResource(res, R.drawable.man2);
								}else{
									if("4".equals(tuindex)){
										bm=BitmapFactory.decodeResource(res, R.drawable.man3);
									}else{
										if("5".equals(tuindex)){
											bm=BitmapFactory.decodeResource(res, R.drawable.man4);
										}else{
											if("6".equals(tuindex)){
												bm=BitmapFactory.decodeResource(res, R.drawable.man5);
											}else{
												if("7".equals(tuindex)){
													bm=BitmapFactory.decodeResource(res, R.drawable.man6);
												}
											}
										}
									}
								}
							}
				            baos = new ByteArrayOutputStream();
				            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
						    // PNG is lossless, so the quality argument of 100 is ignored. The
						    // whole image is sent as Base64.
						    picstr=Base64Util.byteToBase64(baos.toByteArray());
						  
						    if(bm!=null){
								 bm.recycle();
							}
						    try {
							  baos.close();
						    }catch(Exception e){
						  
						    }
						   
						    fieldPhoneNumber=new Field("phoneNumber", GlobalBill.m_user.getFieldValue("phoneNumber"));
						    updatePhoneUserInfo=new UpdatePhoneUserInfo(fieldPhoneNumber, null, GlobalBill.m_user.getFieldValue("pushId"), GlobalBill.m_user.getFieldValue("phoneUserName"), picstr);
							  
							  int updatepicresult=updatePhoneUserInfo.call(msg1);
							  System.out.println("myupnum----"+updatepicresult);
							  // Once the new portrait is accepted, the server copy is downloaded
							  // again. The job succeeds only if the local file then exists and is
							  // larger than 1024 bytes. It broadcasts set.index.tu with the chosen
							  // index in extra tuflag.
							  if(updatepicresult==0){
								  File file1=new File(AppPath.getPhoneUserHeadPortraitPath(GlobalBill.m_stringPhoneNumber));
							      GlobalBill.m_user.updateFieldValue("phoneNumber", GlobalBill.m_stringPhoneNumber);
								  getPhoneUserHeadPortrait=new GetPhoneUserHeadPortrait(GlobalBill.m_user);
								  int result=getPhoneUserHeadPortrait.call(msg1);
								  if(result==0){
									  if(file1.exists()&&file1.length()>1024){
										  runflag=0;
										  cancelMyTimer();
										  Intent tuintent=new Intent("set.index.tu");
										  tuintent.putExtra("tuflag", tuindex);
										  context.sendBroadcast(tuintent);
									  }else{
										  runflag=0;
										  context.sendBroadcast(new Intent("update.mobilephoto.fail"));
									  }
								  }else{
									  runflag=0;
									  context.sendBroadcast(new Intent("update.mobilephoto.fail"));
								  }
							  }else{
								  runflag=0;
								  context.sendBroadcast(new Intent("update.mobilephoto.fail"));
							  }
							  cancelMyTimer();
							
						  System.gc();
				 }else{
				 // Reloads one measurement map. An item that is not an integer throws into the
				 // outer catch. jhbs.shengli.top is broadcast whatever getHashMap returns.
				 if(runflag==10){
					  
					  startMyTimer(10);
					  
					  int itemid=Integer.parseInt(item);
					  getHashMap(itemid);
					 
				      runflag=0;
					  context.sendBroadcast(new Intent("jhbs.shengli.top"));
						  
					  cancelMyTimer();
					  System.gc();
				 }else{
				 // Loads blood pressure, oxygen and temperature in that order. Each request runs
				 // even when an earlier one fails, and jhbs.shengli.load is broadcast whatever the
				 // results.
				 if(runflag==11){
						  
						  startMyTimer(11);
							  
						  getHashMap(1);
						  getHashMap(2);
						  getHashMap(4);

						  runflag=0;
						  context.sendBroadcast(new Intent("jhbs.shengli.load"));
						  
						  cancelMyTimer();
						  System.gc();
				 }else{
				 if(runflag==12){
						  
						  startMyTimer(12);
						  
						  int itemid=Integer.parseInt(item);
						  getHashMap(itemid);
						 
						  runflag=0;
						  
						  context.sendBroadcast(new Intent("jhbs.shengli.bottom"));
					 
						  cancelMyTimer();
						  System.gc();
				 }else{
				 // Uses GlobalBill.m_stringPhoneNumber rather than the handler's phoneNumber. Only
				 // a status of 0 sends PhoneBindDevice, which answers with jhbs.bind.request or
				 // jhbs.bind.requestfail. Status 2 gives jhbs.bind.existalready and any other
				 // status gives jhbs.bind.existapply.
				 if(runflag==13){
						  
						  startMyTimer(13);
				
						  fieldPhoneNumber=new Field("phoneNumber",GlobalBill.m_stringPhoneNumber);
						  devieId = new Field("deviceID", bindcode);
						  getPhoneBindDeviceStatus = new GetPhoneBindDeviceStatus(fieldPhoneNumber, devieId);
						  int applybandresult=getPhoneBindDeviceStatus.call(msg1);
						 						  
						  if(applybandresult==0){
							  phoneBindDevice=new PhoneBindDevice(fieldPhoneNumber,bindcode);
							  int i=phoneBindDevice.call(msg1);
							  if(i==0){
                                  runflag=0;
								  
								  cancelMyTimer();
								  context.sendBroadcast(new Intent("jhbs.bind.request"));
							  }else{
								  runflag=0;
								  context.sendBroadcast(new Intent("jhbs.bind.requestfail"));
							  }
						  }else{
							  if(2==applybandresult){
								  runflag=0;
								  cancelMyTimer();
								  context.sendBroadcast(new Intent("jhbs.bind.existalready"));
							  }else{
								  runflag=0;
								  cancelMyTimer();
								  context.sendBroadcast(new Intent("jhbs.bind.existapply"));
							  }
						  }
						  
						  cancelMyTimer();
						  System.gc();
				 }else{
				 // Uploads PictureActivity1.m_SelectedBitmap as "1.jpg" to every device ID in
				 // PictureActivity1.sendusers, with a fixed description string. An empty encoding
				 // skips the upload and broadcasts jhbs.uploadpic.fail. This job arms no watchdog.
				 if(runflag==14){
						  
						  fieldPhoneNumber=new Field("phoneNumber",phoneNumber);
						  deviceArray = new DeviceArray();
						  String fileDescription ="我在火星123";
						  int count=PictureActivity1.sendusers.size();
						  for(int i=0;i<count;i++){
				    	      Device device = new Device();
				    	      device.updateFieldValue("deviceID",PictureActivity1.sendusers.get(i).toString());
				    	      deviceArray.addDevice(device);
						  }
						  
						  picmsg=getBitMapString(PictureActivity1.m_SelectedBitmap);
						  
						  if(picmsg!=null&&!"".equals(picmsg)){
							  phoneUploadFile = new PhoneUploadFile(fieldPhoneNumber, deviceArray,fileDescription,"1.jpg",picmsg);
							  int result=phoneUploadFile.call(msg1);
							  if(result==0){
								  runflag=0;
								  
								  // picmsg is cleared only after a successful upload. On failure
								  // it keeps the encoded image until the next job 14 replaces it.
								  picmsg="";
								  context.sendBroadcast(new Intent("jhbs.uploadpic.ok"));
							  }else{
								  runflag=0;
								  context.sendBroadcast(new Intent("jhbs.uploadpic.fail"));
							  }
						  }else{
							  runflag=0;
							  
							  context.sendBroadcast(new Intent("jhbs.uploadpic.fail"));
						  }
						  
						  System.gc();
				 }else{
				 if(runflag==15){
						  
						  fieldPhoneNumber=new Field("phoneNumber",phoneNumber);
						  deviceArray = new DeviceArray();
						  String fileDescription;
						  // Example: videotype 1 and degree 90 give the description "1video,,90".
						  // Any other videotype gives the "0video" prefix.
						  if(PictureMain.videotype==1){
							  fileDescription ="1video"+",,"+PictureMain.degree;
						  }else{
							  fileDescription ="0video"+",,"+PictureMain.degree;
						  } 
						  
						  // Rewrites the file at videopath from Base64Util.videoToBase64 before
						  // the upload reads it, passing 4*1024*1024 = 4194304 as the second
						  // argument.
						  Base64Util.base64ToFile(videopath,Base64Util.videoToBase64(videopath, 4*1024*1024));
						  
						  
						  int count=VideoActivity.sendusers.size();
						  
						  for(int i=0;i<count;i++){
				    	      Device device = new Device();
				    	      device.updateFieldValue("deviceID",VideoActivity.sendusers.get(i).toString());
				    	      deviceArray.addDevice(device);
						  }
						  
						  phoneUploadFile = new PhoneUploadFile(fieldPhoneNumber, deviceArray,fileDescription,videopath);
						  int result=phoneUploadFile.call(msg1);
						  if(result==0){
								  runflag=0;
								  context.sendBroadcast(new Intent("jhbs.uploadvideo.ok"));
								  
						  }else{
								  runflag=0;
								  context.sendBroadcast(new Intent("jhbs.uploadvideo.fail"));
						  }
						   
						  System.gc();
				 }else{
				 // Uploads the picture from uploadFile() to the devices in
				 // PhotoActivity1.sendusers. PhotoActivity1.isadd is set to true before the result
				 // is checked, so it is true on both outcomes. This job arms no watchdog.
				 if(runflag==16){
						  
						  fieldPhoneNumber=new Field("phoneNumber",phoneNumber);
						  deviceArray = new DeviceArray();
						  String fileDescription ="我在火星789";
						  int count=PhotoActivity1.sendusers.size();
						  for(int i=0;i<count;i++){
				    	      Device device = new Device();
				    	      device.updateFieldValue("deviceID",PhotoActivity1.sendusers.get(i).toString());
				    	      deviceArray.addDevice(device);
						  }
						  
						  phoneUploadFile = new PhoneUploadFile(fieldPhoneNumber, deviceArray,fileDescription,"1.jpg",uploadFile());
						  int tuupresult=phoneUploadFile.call(msg1);
						  System.out.println("temp113---"+tuupresult);
						  PhotoActivity1.isadd=true;
						  if(tuupresult==0){
							  runflag=0;
							  context.sendBroadcast(new Intent("photoshop.uploadpic.ok"));
						  }else{
							  runflag=0;
							  context.sendBroadcast(new Intent("photoshop.uploadpic.fail"));
						  }
						  
						  System.gc();
				 }else{
				 if(runflag==17){
						  
						  startMyTimer(17);
				
						  // String.endsWith is case-sensitive, so only names ending in lowercase
						  // ".mp4" are saved as video. Every other name is saved as an image.
						  if(PictureActivity.gridItem.getFilename().endsWith(".mp4")){
							 if(ImageUtil.saveVideoSource(PictureActivity.gridItem)){
								  runflag=0;
								  
								  cancelMyTimer();
								  context.sendBroadcast(new Intent("jhbs.downloadfile.ok"));
							  }else{
								  runflag=0;
								  context.sendBroadcast(new Intent("jhbs.downloadfile.fail"));
							  }
						  }else{
							 if(ImageUtil.saveImgSource(PictureActivity.gridItem)){
								  runflag=0;
								  
								  cancelMyTimer();
								  context.sendBroadcast(new Intent("jhbs.downloadfile.ok"));
							 }else{
								  runflag=0;
								  context.sendBroadcast(new Intent("jhbs.downloadfile.fail"));
							 }
						  }
						  
						  cancelMyTimer();
						 
						  System.gc();
				 }else{
				 // Loads the next page of media into PictureActivity.nonHeaderIdList and saves a
				 // thumbnail for each entry. The return value of phoneGetNextAdapterList is not
				 // checked. jhbs.smallpic.load is sent only when the list is non-null. runflag is
				 // cleared before the thumbnails are written, so a code posted meanwhile is kept
				 // and runs on the next pass.
				 if(runflag==18){
						  
						  startMyTimer(18);
						  // GlobalBill.m_boolNotInLoad stays false while the next page loads and is set back to
						  // true once the thumbnails are saved.
						  GlobalBill.m_boolNotInLoad = false;
						  fileDayHashMap.phoneGetNextAdapterList(GlobalBill.m_user.getFieldValue("phoneNumber"),PictureActivity.nonHeaderIdList);
						  runflag=0;
						  isdown=1;
						  System.gc();
						  if(PictureActivity.nonHeaderIdList!=null){
							  int imgsize= PictureActivity.nonHeaderIdList.size();
							  if(imgsize>0&&isdown==1){
								  for (int i = 0; i < imgsize; i++) {
									  ImageUtil.saveSmallImge(PictureActivity.nonHeaderIdList.get(i));
								  }
							  }
							  
							  cancelMyTimer();
							  context.sendBroadcast(new Intent("jhbs.smallpic.load"));
						  }
						  
						  cancelMyTimer();
						  GlobalBill.m_boolNotInLoad = true;
						  
						  System.gc();
				 }else{
				 // Manual version check. A newer server version broadcasts jhbs.version.update
				 // with the URL and size as extras. An equal or older version broadcasts
				 // jhbs.version.ok, and a failed call broadcasts jhbs.version.fail.
				 if(runflag==19){
						  
						  startMyTimer(19);
						  appVersion = new AppVersion();
						  appVersion.updateFieldValue("packageName","com.selvinex.ssq");
						  getVersionInfo = new GetVersionInfo(appVersion);
						  int versionresult=getVersionInfo.call(msg1);
						  
						  if(versionresult==0){
							  versionname=appVersion.getFieldValue("version");
							  String versionURL=appVersion.getFieldValue("url");
							  String versionByte=appVersion.getFieldValue("size");
							  float currentversion=1.03f;
							  if(Float.parseFloat(versionname)>currentversion){
								  runflag=0;
								  Intent versionIntent=new Intent("jhbs.version.update");
								  versionIntent.putExtra("versionURL",versionURL);
								  versionIntent.putExtra("versionByte",versionByte);
								  context.sendBroadcast(versionIntent);
							  }else{
								  runflag=0;
								  context.sendBroadcast(new Intent("jhbs.version.ok"));
							  }
							  cancelMyTimer(); 
						  }else{
							  runflag=0;
							  context.sendBroadcast(new Intent("jhbs.version.fail"));
						  }
						  
						  cancelMyTimer();
						  
						  System.gc();
				 }else{
				 // Sends the text from SetActivity2.title and SetActivity2.content as an error log
				 // for the phone user, built with the first argument 3. A call returning 0
				 // broadcasts jhbs.wenti.ok; anything else broadcasts jhbs.wenti.fail.
				 if(runflag==20){
						  
						  startMyTimer(20);
						  errorLog=new ErrorLog();
						  errorLog.makeErrorLogForPhoneUser(3, SetActivity2.title, SetActivity2.content, GlobalBill.m_user.getFieldValue("phoneNumber"));
						  uploadError=new UploadError(errorLog);
						  
						  if(uploadError.call(msg1)==0){
							  runflag=0;
							  cancelMyTimer();
							  context.sendBroadcast(new Intent("jhbs.wenti.ok"));
						  }else{
							  runflag=0;
							  context.sendBroadcast(new Intent("jhbs.wenti.fail"));
						  }
							  
						  cancelMyTimer();
						  
						  System.gc();
				 }else{
				 // Refreshes the device users. On success the avatar and family lists are cleared
				 // and rebuilt through getDeviceUserFresh, and jhbs.device.freshok is broadcast.
				 // On both outcomes the job continues straight into job 29 on the next pass, with
				 // isUpdatePic reset.
				 if(runflag==21){
						  
						  startMyTimer(21);
						  
						  if(GlobalBill.m_user.getDeviceUserInfo(msg1)==0){
							  GlobalBill.m_listDeviceUserAvatar.clear();
							  GlobalBill.m_listFamily.clear();
							  GlobalBill.m_user.getDeviceUserFresh();
								  
							  cancelMyTimer();
							  context.sendBroadcast(new Intent("jhbs.device.freshok"));
						  }else{
							  context.sendBroadcast(new Intent("jhbs.device.finishfail"));
						  }
							  
						  cancelMyTimer();
						  
						  System.gc();
						  
						  isUpdatePic=false;
						  runflag=29;
						 
						  
				 }else{
				 // Full reload. Clears every cached device, family, selection and avatar list,
				 // logs in again with the handler's phoneNumber and reloads the devices. It
				 // broadcasts jhbs.devicerename.apply on success and jhbs.device.finishfail
				 // otherwise. The idle branch rebuilds avatars afterwards because isUpdatePic is
				 // false.
				 if(runflag==22){
						
						  startMyTimer(22);
						      GlobalBill.m_boolLoadDeviceUserAvatar=false;
							  GlobalBill.m_user.getFamilyCircle().getHomeArray().removeAll();
							  GlobalBill.m_listDevice.clear();
							  GlobalBill.m_listFamily.clear();
							  GlobalBill.m_listSelectedDevice.clear();
							  GlobalBill.m_listDeviceUserAvatar.clear();
							  isUpdatePic=false;
							  
							  GlobalBill.m_user.updateFieldValue("phoneNumber",phoneNumber);
							  phoneUserLogin = new PhoneUserLogin(GlobalBill.m_user);
							  int flag=phoneUserLogin.call(msg1);
							  if(flag == 0){
								  if(GlobalBill.m_user.getDeviceUserInfo(msg1)==0){
									  GlobalBill.m_user.getDeviceAdapter();
						    		  
									  cancelMyTimer();
									  context.sendBroadcast(new Intent("jhbs.devicerename.apply"));
									  runflag=0;
								  }else{
									  context.sendBroadcast(new Intent("jhbs.device.finishfail"));
									  runflag=0;
								  }
							  }else{
								  context.sendBroadcast(new Intent("jhbs.device.finishfail"));
								  runflag=0;
							  }	  
				          cancelMyTimer();
							  
						  System.gc();
				 }else{
				 // Unbinds unbanddeviceid, then runs the same reload as job 22. A rejected unbind
				 // broadcasts jhbs.unbanddevice.fail and leaves the cached lists untouched. A
				 // failed reload after a successful unbind broadcasts jhbs.unbanddevice.fail1.
				 if(runflag==23){
						  
						  startMyTimer(23);
						  fieldPhoneNumber=new Field("phoneNumber",GlobalBill.m_stringPhoneNumber);
						  unbindPhoneAndDevice=new UnbindPhoneAndDevice(fieldPhoneNumber, unbanddeviceid);
						  int unbandresult=unbindPhoneAndDevice.call(msg1);
						  if(unbandresult==0){
							 GlobalBill.m_boolLoadDeviceUserAvatar=false;
							 GlobalBill.m_user.getFamilyCircle().getHomeArray().removeAll();
							 GlobalBill.m_listDevice.clear();
							 GlobalBill.m_listFamily.clear();
							 GlobalBill.m_listSelectedDevice.clear();
							 GlobalBill.m_listDeviceUserAvatar.clear();
							 isUpdatePic=false;
							
							  GlobalBill.m_user.updateFieldValue("phoneNumber",phoneNumber);
							  phoneUserLogin = new PhoneUserLogin(GlobalBill.m_user);
							  int flag=phoneUserLogin.call(msg1);
							  if(flag == 0){
								  if(GlobalBill.m_user.getDeviceUserInfo(msg1)==0){
									  GlobalBill.m_user.getDeviceAdapter();
						    		  
									  cancelMyTimer();
									  context.sendBroadcast(new Intent("jhbs.unbanddevice.ok"));
									  runflag=0;
								  }else{
									  context.sendBroadcast(new Intent("jhbs.unbanddevice.fail1"));
									  runflag=0;
								  }
							  }else{
								  context.sendBroadcast(new Intent("jhbs.unbanddevice.fail1"));
								  runflag=0;
							  }
						  }else{
							  context.sendBroadcast(new Intent("jhbs.unbanddevice.fail"));
							  runflag=0;
						  }
				          cancelMyTimer();
						  
						  System.gc();
				 }else{
				 // Same as job 6, except that it renames GlobalBill.m_stringRenameDeviceID instead
				 // of HomeActivity.deviceID.
				 if(runflag==24){
						  
						  startMyTimer(24);
						  fieldPhoneNumber=new Field("phoneNumber", GlobalBill.m_user.getFieldValue("phoneNumber"));
						  updateDeviceInfoForPhone=new UpdateDeviceInfoForPhone(fieldPhoneNumber, GlobalBill.m_stringRenameDeviceID, devicemsg);
						  int i=updateDeviceInfoForPhone.call(msg1);
						  if(i==0){
							  updateDeviceNickname(GlobalBill.m_stringRenameDeviceID, devicemsg);
							  cancelMyTimer();
							  
							  context.sendBroadcast(new Intent("tab.index.update10"));
							  runflag=0;
						  }else{
							  context.sendBroadcast(new Intent("tab.deviceuserset.fail"));
							  runflag=0;
						  }
						  cancelMyTimer();
						  
						  System.gc();
				 }else{
				 // Sends a SendAuth request with scope snsapi_userinfo through
				 // WXEntryActivity.api. The job ends as soon as sendReq returns, and this class
				 // handles no reply.
				 if(runflag==25){
							  
					     startMyTimer(25);
					     System.out.println("uyuy---1");
					     final SendAuth.Req req = new SendAuth.Req();
					     req.scope = "snsapi_userinfo";  
					     req.state = "none";  
					     WXEntryActivity.api.sendReq(req);
						 
						 runflag=0;
							  
						 cancelMyTimer();
				 }else{
				 if(runflag==31){
							  
							  // Uses watchdog code 6, which has no branch of its own in
							  // startMyTimer, so a timeout broadcasts jhbs.progress.close.
							  startMyTimer(6);
							  fieldPhoneNumber=new Field("phoneNumber", GlobalBill.m_user.getFieldValue("phoneNumber"));
							  // deviceandusermsg has the form "deviceText;;;userText", for example
							  // "A;;;B" splits to "A" and "B", and "A;;;" to "A" and "". Without ";;;"
							  // the [1] index throws.
							  // The device-user update is sent only after the device update
							  // succeeds.
							  updateDeviceInfoForPhone=new UpdateDeviceInfoForPhone(fieldPhoneNumber, HomeActivity.deviceID, deviceandusermsg.split(";;;")[0]);
							  int i=updateDeviceInfoForPhone.call(msg1);
							  if(i==0){
								  updateDeviceNickname(HomeActivity.deviceID, deviceandusermsg.split(";;;")[0]);
									  
								  fieldPhoneNumber=new Field("phoneNumber", GlobalBill.m_user.getFieldValue("phoneNumber"));
								  updateDeviceUserInfoForPhone=new UpdateDeviceUserInfoForPhone(fieldPhoneNumber, HomeActivity.deviceUserID, deviceandusermsg.split(";;;", -1)[1]);
								  int i1=updateDeviceUserInfoForPhone.call(msg1);
								  if(i1==0){
									  updateDeviceUser(HomeActivity.deviceUserID, deviceandusermsg.split(";;;", -1)[1]);
									  cancelMyTimer();
									  context.sendBroadcast(new Intent("tab.index.update10"));
									  runflag=0;
								  }else{
									  context.sendBroadcast(new Intent("tab.deviceuserset.fail"));
									  runflag=0;
								  }
							  }else{
								  context.sendBroadcast(new Intent("tab.deviceuserset.fail"));
								  runflag=0;
							  }
							  cancelMyTimer();
							 
							  System.gc();
				 }else{
				 // Deletes the uploaded files named in GlobalBill.m_listDeleteMedia. Names ending
				 // in "jpg" or "mp4", in any case, become Photo or Video entries, and other names
				 // are skipped. Any result of 0 or more broadcasts jhbs.deluppic.ok. With an empty
				 // list no request is made and nothing is broadcast; the job only clears runflag
				 // and the watchdog.
				 if(runflag==35){
							            startMyTimer(35);
										  
							            fileArray = new FileArray("");
							            int delpiclength=GlobalBill.m_listDeleteMedia.size();
							            if(delpiclength>0){
							            	for(int i1=0;i1<delpiclength;i1++){
							            		String mydelpicname=GlobalBill.m_listDeleteMedia.get(i1);
							            		if(mydelpicname.toLowerCase().endsWith("jpg")){
							            		      media = new Photo("");
							                          media.updateFieldValue("fileName", mydelpicname);
							                          fileArray.addElem(media);
							            		}else{
							            			  if(mydelpicname.toLowerCase().endsWith("mp4")){
							            				  media = new Video("");
							            				  media.updateFieldValue("fileName", mydelpicname);
							                              fileArray.addElem(media);
							            			  }
							            		}
							            	}
							            	phoneDeleteFilesByFileName = new PhoneDeleteFilesByFileName(fileArray);
									 
							            	int delpicresult=phoneDeleteFilesByFileName.call(msg1);
							            	System.out.println("delpicresult---"+delpicresult);
							            	if(delpicresult>=0){
							        
							            		cancelMyTimer();
							            		context.sendBroadcast(new Intent("jhbs.deluppic.ok"));		          
							            		runflag=0;
							            	}else{
							        
							        	         context.sendBroadcast(new Intent("jhbs.deluppic.fail"));		          
							        	         runflag=0;
							            	}
							            }
									 
									    runflag=0;
							            cancelMyTimer();
							 
							            System.gc();
				 }else{
				 // Passes downhandler and the URL from job 1 to ImageUtil.downloadFile. No
				 // watchdog is armed, and runflag is cleared only after the call returns.
				 if(runflag==27){
										  
						        		ImageUtil.downloadFile(downhandler,versionURL);
									    runflag=0;
				 }else{
				 // Loads sleep reminders for MainActivity1.time into MainActivity1.sleepData. The
				 // call result is ignored, and jhbs.sleepremind.load is broadcast either way.
				 if(runflag==28){
										   
										startMyTimer(28);
								        fieldDeviceUserId = new Field("deviceUserID", com.selvinex.view.HomeActivity.userid);
								        sleepInterface = new GetSleepRemind(fieldDeviceUserId, MainActivity1.time, MainActivity1.sleepData);
								        sleepInterface.call(msg1);
								        
								        context.sendBroadcast(new Intent("jhbs.sleepremind.load"));	 
								        runflag=0;
								      
								        cancelMyTimer();
										  
								        System.gc();
				 }else{
				 // Builds the avatar list once per device-list load. It does nothing if
				 // isUpdatePic is already true. When it runs, it broadcasts
				 // jhbs.deviceuserpic.getok and sets isUpdatePic, which stops the idle branch from
				 // queuing it again.
				 if(runflag==29){
											
					if(!isUpdatePic){
						int familyListSize=GlobalBill.m_listFamily.size();
						int deviceuserpicSize=GlobalBill.m_listDeviceUserAvatar.size();
						
						
						// Walks the devices only when the family list is non-empty and has more
						// entries than there are avatars. For example, with 3 family entries and 3
						// avatars the walk is skipped, while with 3 entries and 1 avatar it runs.
						if(!(familyListSize<=0||(familyListSize<=deviceuserpicSize))){
							  
							  if(GlobalBill.m_listDevice.size()>0){
							      int devicecount=GlobalBill.m_user.getDeviceCount();
							      if(devicecount>0){
								    for(int k=0;k<devicecount;k++){
									    Device device=GlobalBill.m_user.getDeviceAt(k);
									    if(device!=null){
										    int deviceuserlength=device.getDeviceUserArray().getElemCount();
										    if(deviceuserlength>0){
											    for(int j=0;j<deviceuserlength;j++){
												    DeviceUser deviceUser=device.getDeviceUserArray().getDeviceUserAt(j);
												    if(deviceUser!=null){
													    String getdowndevicepicname=deviceUser.getFieldValue("fileName");
													    String mydeviceUserID=deviceUser.getFieldValue("deviceUserID");
													    if(!inDeviceUserPic(mydeviceUserID)){
														   // A user with no usable file name (null, "null",
														   // "null.jpg" or blank) is marked as done at once, so
														   // the walk does not try to download a portrait for
														   // that user.
														   if(getdowndevicepicname!=null&&!"null".equals(getdowndevicepicname)&&!"null.jpg".equals(getdowndevicepicname)&&!"".equals(getdowndevicepicname.trim())){
															  addDeviceUserPicToList(getdowndevicepicname,mydeviceUserID,deviceUser);
														   }else{
															  GlobalBill.m_listDeviceUserAvatar.add(mydeviceUserID);
														   }
													    }
												    }
											    }
										    }
									    }
								    }
							      }
							  }
						}
						context.sendBroadcast(new Intent("jhbs.deviceuserpic.getok"));
						isUpdatePic=true;
						runflag=0;
					   
						System.gc();
					}
				 }else{
				 // Loads more media without a watchdog. A result of 0 or 2 saves thumbnails and
				 // broadcasts jhbs.morepic.add, or jhbs.familydialog.dismiss if the list is null.
				 // Result 1 broadcasts jhbs.familydialog.dismiss1, and any other result broadcasts
				 // jhbs.familydialog.dismiss.
				 if(runflag==36){
					  int picresult=fileDayHashMap.phoneGetNextAdapterList(GlobalBill.m_user.getFieldValue("phoneNumber"),PictureActivity.nonHeaderIdList);
					  System.gc();
					  if(picresult!=0&&2!=picresult){
						  if(1==picresult){
							  context.sendBroadcast(new Intent("jhbs.familydialog.dismiss1"));
						  }else{
							  context.sendBroadcast(new Intent("jhbs.familydialog.dismiss"));
						  }
					  }else{
						  if(PictureActivity.nonHeaderIdList!=null){
							  int imgsize= PictureActivity.nonHeaderIdList.size();
							  if(imgsize>0){
								  for (int i = 0; i < imgsize; i++) {
									  ImageUtil.saveSmallImge(PictureActivity.nonHeaderIdList.get(i));
								  }
							  }
							  context.sendBroadcast(new Intent("jhbs.morepic.add"));
						  }else{
							  context.sendBroadcast(new Intent("jhbs.familydialog.dismiss"));
						  }
					  }
					  runflag=0;
					  System.gc();
				 }else{
				 // Like job 18, but it loads the earlier page with phoneGetUpAdapterList, arms
				 // watchdog code 18 and sets GlobalBill.m_boolHasMoreMedia to true. It does not
				 // set m_boolNotInLoad back to true.
				 if(runflag==37){
					  
					  startMyTimer(18);
					  GlobalBill.m_boolNotInLoad = false;
					  fileDayHashMap.phoneGetUpAdapterList(GlobalBill.m_user.getFieldValue("phoneNumber"),PictureActivity.nonHeaderIdList);
					  runflag=0;
					  isdown=1;
					  System.gc();
					  if(PictureActivity.nonHeaderIdList!=null){
						  int imgsize= PictureActivity.nonHeaderIdList.size();
						  if(imgsize>0&&isdown==1){
							  for (int i = 0; i < imgsize; i++) {
								  ImageUtil.saveSmallImge(PictureActivity.nonHeaderIdList.get(i));
							  }
						  }
						  
						  cancelMyTimer();
						  context.sendBroadcast(new Intent("jhbs.smallpic.load"));
					  }
					  GlobalBill.m_boolHasMoreMedia = true;
					  
					  cancelMyTimer();
					  System.gc();
				 }else{
				 // Jobs 38 and 46 fill CalendarActivity.healthFlagCalendar with type 0 for
				 // sleepcalendardate. Jobs 47 and 48 fill healthFlagCalendar1 with type 1 for
				 // sleepcalendardate1. Exceptions are swallowed and the call result is ignored, so
				 // the broadcast is sent either way.
				 if(runflag==38){
					  
					  try{
						  getHealthCheckWithDays=new GetHealthCheckWithDays(fieldDeviceUserId, 0, sleepcalendardate, CalendarActivity.healthFlagCalendar);
						  getHealthCheckWithDays.call(msg1);
					  }catch(Exception e){
						  
					  }
					  context.sendBroadcast(new Intent("jhbs.calendar.getdataok"));
					  runflag=0;
					  
					  System.gc();
				 }else{
				 if(runflag==46){
												
					        					try{
					        				       getHealthCheckWithDays=new GetHealthCheckWithDays(fieldDeviceUserId, 0, sleepcalendardate, CalendarActivity.healthFlagCalendar);
					        			           getHealthCheckWithDays.call(msg1);
					        					}catch(Exception e){ 	
					        					 				
					        					}	
					        					context.sendBroadcast(new Intent("jhbs.calendarselect.getdataok"));	 
											    runflag=0;
											  
									            System.gc();
				 }else{
				 if(runflag==47){
													try{
							        					 getHealthCheckWithDays1=new GetHealthCheckWithDays(fieldDeviceUserId, 1, sleepcalendardate1, CalendarActivity.healthFlagCalendar1);
							        				     getHealthCheckWithDays1.call(msg1);
							        				}catch(Exception e){ 	
							        				 				
							        				}	
							        				context.sendBroadcast(new Intent("jhbs.calendar.getdataok"));	 
											        runflag=0;
											  
									                System.gc();
				 }else{
				 if(runflag==48){
														 try{
								        					 getHealthCheckWithDays1=new GetHealthCheckWithDays(fieldDeviceUserId, 1, sleepcalendardate1, CalendarActivity.healthFlagCalendar1);
								        				  	 getHealthCheckWithDays1.call(msg1);
								        				 }catch(Exception e){ 	
								        				 				
								        				 }	
								        				 context.sendBroadcast(new Intent("jhbs.calendarselect.getdataok"));	 
												     runflag=0;
												  
										             System.gc();
				 }else{
									                  // Idle branch. While a message 1 is still waiting
									                  // for job 2, that job is queued again even if
									                  // runflag was cleared in the meantime. Otherwise it
									                  // works only when runflag is 0: it first fetches the
									                  // phone user's portrait, then queues job 29.
									                  if(isHealthMain>=1){
														  runflag=2;
														  
													  }else{
													  if(runflag==0){
														  // The phone user's portrait only needs a non-empty
														  // file, unlike device-user portraits, which need
														  // more than 1024 bytes. An empty cached file is
														  // deleted so that a later idle pass downloads it. A
														  // failed download leaves photopicflag at 0, so a
														  // later idle pass tries again.
														  if(photopicflag==0){
															  String phonefilename=GlobalBill.m_user.getFieldValue("fileName");
															  if(phonefilename!=null&&!"null".equals(phonefilename)&&!"null.jpg".equals(phonefilename)&&!"".equals(phonefilename.trim())){
																  File file1=new File(AppPath.getPhoneUserHeadPortraitPath(GlobalBill.m_stringPhoneNumber));
																  if(file1.exists()){
																	  if(file1.length()>0){
																		  photopicflag=1;
																		  System.gc();
																		  context.sendBroadcast(new Intent("jhbs.phoneuser.picget"));	 
																	  }else{
																		  file1.delete();
																	  }
																  }else{
																       GlobalBill.m_user.updateFieldValue("phoneNumber", GlobalBill.m_stringPhoneNumber);
																	   getPhoneUserHeadPortrait=new GetPhoneUserHeadPortrait(GlobalBill.m_user);
																	   if(getPhoneUserHeadPortrait.call(msg1)==0){
																		  if(file1.exists()){
																			  if(file1.length()>0){
																				  photopicflag=1;
																				  System.gc();
																				  context.sendBroadcast(new Intent("jhbs.phoneuser.picget"));	
																			  }else{
																				  file1.delete();
																			  }
																		  }
																	  }
																  }
															}else{
																  // A user without a usable file name has no portrait
																  // to fetch, so the flag is set without any request
																  // or broadcast.
																  photopicflag=1;
															}
														}else{
															
															// Reached once the portrait step is done. Job 29 is
															// queued only while isUpdatePic is false, which
															// prevents the avatar pass from repeating.
															if(!isUpdatePic){
														       runflag=29;
														    }
														}
													  }
												    }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
				 }
			  }
	   } catch (Exception e) {
		  e.printStackTrace();
		  runflag=0;
	  }
     }
  }
	
}
