/*
 * Hosts the app's four-tab shell and drives login, the version check, the APK download, media
 * deletion and the family-list reload around it. Each network job runs in an RxJava Observable on
 * a new thread and hands its int or boolean result to a handle method on the main thread. That
 * handler posts FirstEvent strings on the EventBus, and onEventMainThread in turn receives the
 * m_string messages from other screens to drive dialogs, tab state and the next job. Shared state
 * lives in GlobalBill statics, the "myloginstate" preferences and tuiflag, which tells the single
 * confirm dialog what its yes button does.
 */
package com.selvinex.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.selvinex.dialog.IMessageDialogClick;
import com.selvinex.dialog.IMessageDialogClick3;
import com.selvinex.dialog.MessageDialog;
import com.selvinex.field.Field;
import com.selvinex.log.Log;
import com.selvinex.mobilebindinterface.GetPhoneUserStatus;
import com.selvinex.mobilebindinterface.PhoneUserLogin;
import com.selvinex.mobilebindinterface.UpdatePhoneUserInfo;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.photo.FileArray;
import com.selvinex.photo.Media;
import com.selvinex.photo.Photo;
import com.selvinex.photo.Video;
import com.selvinex.photointerface.PhoneDeleteFilesByFileName;
import com.selvinex.ssq.R;
import com.selvinex.util.AppInfo;
import com.selvinex.util.AppPath;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.ImageUtil;
import com.selvinex.util.LoginThread;
import com.selvinex.util.VersionUtil;
import com.selvinex.view.adapter.PictureSelectAdapter;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener {

	public static String healthmsg = "";

	public TabHost tabHost;
	TabWidget tabWidget;
	
	/**
	 * Message strings carried by FirstEvent over the EventBus; onEventMainThread matches them with
	 * equals, so a sender must use exactly these values.
	 */
	public static final String m_stringLoginOrNot = "loginOrNot";
	public static final String m_stringGotoHealthMain = "gotoHealthMain";
	public static final String m_stringQuiteApplication = "quiteApplication";
	public static final String m_stringHasNewVersion = "hasNewVersion";		
	public static final String m_stringDownloadApk = "downloadApk";
	public static final String m_stringDownloadPrepare = "downloadPrepare";
	public static final String m_stringDownloadWork = "downloading";
	public static final String m_stringDownloadOk = "downloadOk";
	public static final String m_stringDownloaError = "downloadError";
	/**
	 * Bytes received so far, read when a "downloading" event arrives to compute the percentage,
	 * and reset to 0 on "downloadOk".
	 */
	public static int m_intDownloadSize = 0;
	public static boolean m_booleanIsRemind = false;
	
	
	public static final String m_stringMenuInvisible = "menuInvisible";
	public static final String m_stringMenuVisible = "menuVisible";
	public static final String m_stringMenuEnable = "menuEnable";
	public static final String m_stringMenuNotEnable = "menuNotEnable";
	public static final String m_stringDisplayDeletePictureOrVideo = "displayDeletePictureOrVideo";

	public static final String m_stringDeviceReplyOK = "deviceReplyOK";
		
	AlertDialog versionDialog;	
	/**
	 * Static and replaced by ProgressDialog.show in the login paths; every other handler shows or
	 * dismisses whichever instance is current.
	 */
	public static ProgressDialog proDialog;
	
	/**
	 * Holds only the job started most recently, because each observableAs method overwrites it;
	 * onDestroy unsubscribes that one.
	 */
	private Subscription m_subscription;
 	
 	/**
 	 * Delays the loginOrNot event by 3000 ms; onResume and the receiver cancel the old timer and
 	 * task before scheduling, so at most one is pending.
 	 */
 	private Timer timer;
 	private TimerTask timerTask;
 	
 	private IWXAPI api;
 	SendAuth.Req req;
 	AlertDialog tuiDialog; 	 	
 	boolean showdialog = true;
 	/**
 	 * Chooses what the confirm dialog's yes button does: 0 finishes the activity, 1 clears the
 	 * media selection, 2 deletes the selected media; it must be set before tuiDialog is shown.
 	 */
 	int tuiflag = 0;
 	
 	public static Toast toast;
 	
 	/**
 	 * A value of "0", also the default when the key is missing, sends the auth request in onCreate
 	 * and makes the loginOrNot event finish the activity.
 	 */
 	String myloginstate;
 	String setphonenumber;
 	
	public static int healthdate5 = 0;
	
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	
 	LoginThread loginThread;
	MyUpdateMain myUpdateMain;
	
	/**
	 * Runs deleteVideoOrPicture off the main thread and passes its result to
	 * handleDeleteVideoOrPicture; with no network it only shows a prompt and starts nothing.
	 */
	private void observableAsDeleteVideoOrPicture(){
		if(GlobalBill.isNetworkConnected(getApplicationContext())){
		m_subscription = Observable.create(new Observable.OnSubscribe<Integer>(){

			@Override
			public void call(Subscriber<? super Integer> subscriber) {
				if(!subscriber.isUnsubscribed()){
					try{
						// An exception here reaches onError, which hands -1 to the handler, so a
						// thrown error and a failed call look the same.
						int result = MainActivity.this.deleteVideoOrPicture();
						subscriber.onNext(result);
						subscriber.onCompleted();
					}catch(Exception e){			
						subscriber.onError(e);
					}
				}
			}			
		}).subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<Integer>(){

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				MainActivity.this.handleDeleteVideoOrPicture(-1);
			}

			@Override
			public void onNext(Integer result) {
				MainActivity.this.handleDeleteVideoOrPicture(result);
			}
			
		});
		}else{
			GlobalBill.displayPromptMessage("请打开网络连接");
		}
	}
	
	/**
	 * Builds a FileArray from the names in m_listDeleteMedia, picking Photo or Video by a
	 * case-insensitive suffix: "a.JPG" becomes a Photo, "b.mp4" a Video and "c.png" is skipped. An
	 * empty list returns -1 without any server call; otherwise the result of
	 * PhoneDeleteFilesByFileName is returned.
	 */
	public int deleteVideoOrPicture(){
		FileArray fileArray = new FileArray("");
		int delpiclength = GlobalBill.m_listDeleteMedia.size();
		String mydelpicname;
		ReturnMessage msg = new ReturnMessage();
		if(delpiclength > 0){
			for(int i=0;i<delpiclength;i++){
				mydelpicname = GlobalBill.m_listDeleteMedia.get(i);
				if(mydelpicname.toLowerCase().endsWith("jpg")){
					Media media = new Photo("");
					media.updateFieldValue("fileName", mydelpicname);
					fileArray.addElem(media);
				}else if(mydelpicname.toLowerCase().endsWith("mp4")){
					Media media = new Video("");
					media.updateFieldValue("fileName", mydelpicname);
					fileArray.addElem(media);
				}
			}
			PhoneDeleteFilesByFileName phoneDeleteFilesByFileUrl = new PhoneDeleteFilesByFileName(fileArray);		
			return phoneDeleteFilesByFileUrl.call(msg);		
		}
		return -1;		
	}
	
	public void handleDeleteVideoOrPicture(int result){	
		// Any non-negative result counts as success, and the broadcast lets the media screens
		// refresh their lists.
		if(result >= 0){
			sendBroadcast(new Intent("jhbs.deluppic.ok"));
		}else{
			GlobalBill.displayPromptMessage("删除失败");
		}
	}
	
	private void observableAsReloadFamilyCircle(){
		if(GlobalBill.isNetworkConnected(getApplicationContext())){
		m_subscription = Observable.create(new Observable.OnSubscribe<Integer>(){

			@Override
			public void call(Subscriber<? super Integer> subscriber) {
				if(!subscriber.isUnsubscribed()){
					try{
						int result = MainActivity.this.reloadFamilyCircle();
						subscriber.onNext(result);
						subscriber.onCompleted();
					}catch(Exception e){			
						subscriber.onError(e);
					}
				}
			}			
		}).subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<Integer>(){

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				MainActivity.this.handleReloadFamilyCircle(-1);
			}

			@Override
			public void onNext(Integer result) {
				MainActivity.this.handleReloadFamilyCircle(result);
			}
			
		});
		}else{
			GlobalBill.displayPromptMessage("请打开网络连接");
		}
	}
	
	/**
	 * Runs on a background thread. It clears the cached homes, devices, family and avatars so that
	 * the login below fills them again, and returns 0 only when both the login and
	 * getDeviceUserInfo return 0.
	 */
	public int reloadFamilyCircle(){
		GlobalBill.m_user.getFamilyCircle().getHomeArray().removeAll();
		GlobalBill.m_listDevice.clear();
		GlobalBill.m_listFamily.clear();
		GlobalBill.m_listDeviceUserAvatar.clear();						
		ReturnMessage msg = new ReturnMessage();
		int getstate;
		GlobalBill.m_user.updateFieldValue("phoneNumber", GlobalBill.m_stringPhoneNumber);
		PhoneUserLogin phoneUserLogin = new PhoneUserLogin(GlobalBill.m_user);
		int loginresult = phoneUserLogin.call(msg);
		if(loginresult == 0){
	     	getstate = GlobalBill.m_user.getDeviceUserInfo(msg);			
			if(getstate == 0){
				GlobalBill.m_user.getDeviceAdapter();
				return 0;
			}			
		}
		return -1;
	}
	
	/**
	 * Success posts "replyRenameDevice" for other screens to handle; failure only dismisses the
	 * progress through GlobalBill.
	 */
	public void handleReloadFamilyCircle(int result){	
		if(result == 0){
			EventBus.getDefault().post(new FirstEvent("replyRenameDevice"));
		}else{
			GlobalBill.dismissProgress();
		}
	}
	
	/**
	 * Unlike the other jobs, this does nothing when offline, because its callers already test the
	 * network first; onError maps to 0, which posts "loginFail".
	 */
	private void observableAsLogin(){
		if(GlobalBill.isNetworkConnected(getApplicationContext())){			
		m_subscription = Observable.create(new Observable.OnSubscribe<Integer>(){
			@Override
			public void call(Subscriber<? super Integer> subscriber) {
				if(!subscriber.isUnsubscribed()){
					try{
						int result = MainActivity.this.login();
						subscriber.onNext(result);
						subscriber.onCompleted();
					}catch(Exception e){			
						subscriber.onError(e);
					}
				}
			}		
		}).subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<Integer>(){

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				MainActivity.this.handleLogin(0);
			}

			@Override
			public void onNext(Integer result) {
				MainActivity.this.handleLogin(result);
			}
			
		});
		}
	}
	
	// Returns 0 on failure, 1 when logged in with devices, 2 when no device is bound yet
	public int login(){
		ReturnMessage msg = new ReturnMessage();		
		int statusresult,addresult,loginresult,getstate;
				
		// The phone number must be in the user's fields before the status query and the login,
		// which both read it from m_user.
		GlobalBill.m_user.updateFieldValue("phoneNumber", GlobalBill.m_stringPhoneNumber);			
		GetPhoneUserStatus getPhoneUserStatus = new GetPhoneUserStatus(GlobalBill.m_user.getField("phoneNumber"));
		statusresult = getPhoneUserStatus.call(msg);
			
		// Register the push id with the server when needed
		if(statusresult == 0 || GlobalBill.m_intRefreshPushID == 1){	
			// Push registration starts when the status call returns 0 or when a refresh is
			// flagged. An empty or null registration id ends the login with 0. The refresh flag is
			// cleared only after the update succeeds, so a failed update tries again on the next
			// login.
			JPushInterface.init(this);
			String registerID = JPushInterface.getRegistrationID(MainActivity.this);
			if(registerID == null || registerID.isEmpty()){
				return 0;
			}
			
			GlobalBill.m_stringRegisterId = registerID;						
			Field fieldPhoneNumber = new Field("phoneNumber",GlobalBill.m_stringPhoneNumber);									
			UpdatePhoneUserInfo updatePhoneUserInfo = new UpdatePhoneUserInfo(fieldPhoneNumber, "123", registerID, null, null);
			addresult = updatePhoneUserInfo.call(msg);							
			if(addresult != 0){
				return 0;
			}else{
				if(GlobalBill.m_intRefreshPushID == 1){
					GlobalBill.m_intRefreshPushID = 0;					
				}
			}
		}	
		
//		用户登陆
		PhoneUserLogin phoneUserLogin = new PhoneUserLogin(GlobalBill.m_user);			
		// A login result of 0 means success; anything else ends with 0 before the device query
		// runs.
		loginresult = phoneUserLogin.call(msg);
		if(loginresult != 0){
			return 0;
		}else{					
			GlobalBill.m_user.updateFieldValue("pushId", GlobalBill.m_user.getFieldValue("pushId"));
			// getDeviceUserInfo returning 0 builds the device adapter and gives 1, returning 1
			// gives 2, and any other value falls through to 0.
			getstate = GlobalBill.m_user.getDeviceUserInfo(msg);						
			if(getstate == 0){
				GlobalBill.m_user.getDeviceAdapter();				
				return 1;
			}else if(getstate == 1){
				return 2;
			}
		}				
		return 0;
	}
	
	/**
	 * Values outside 0 to 2 post no event.
	 */
	public void handleLogin(int result){
		if(result == 0){
			EventBus.getDefault().post(new FirstEvent("loginFail"));
		}else if(result == 1){
			EventBus.getDefault().post(new FirstEvent("loginOK"));
		}else if(result == 2){			
			EventBus.getDefault().post(new FirstEvent("pleaseBandDevice"));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		 super.onCreate(savedInstanceState);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 setContentView(R.layout.tabhost);

		 // Logs disk and network access on the main thread. The VM policy ends the process when a
		 // leaked SQLite object is found.
		 StrictMode.ThreadPolicy policy = 
		 		new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
		          .detectNetwork().penaltyLog().build();
		 StrictMode.setThreadPolicy(policy);
		 StrictMode.setVmPolicy(
		 		new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		 
		// Paths, logging and app info are set up first because later steps, such as the SmallPic
		// folder, depend on them.
		AppPath.setBasePath(this);
	 	Log.init(this);
	 	AppInfo.initAppInfo(this);
	 	
	 	healthdate5 = 0;
	 	
		tabHost = getTabHost();	 
		tabWidget = getTabWidget();
		tabHost.setFocusable(true);
		
		DisplayMetrics metric = new DisplayMetrics();		
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The screen size is stored in GlobalBill so that other screens can read it.
		GlobalBill.m_intScreenWidth = metric.widthPixels;
		GlobalBill.m_intScreenHeight = metric.heightPixels;
		
		// mkdir creates only the last folder, so this relies on EXTERNAL_STORAGE_PATH already
		// existing.
		File myfile = new File(GlobalBill.EXTERNAL_STORAGE_PATH+"/SmallPic/");
		if (!myfile.exists())
			myfile.mkdir();
		
		// Registration comes before the login job below, whose result arrives only as EventBus
		// events.
		EventBus.getDefault().register(this);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		sharedPreferences=getSharedPreferences("myloginstate", Context.MODE_PRIVATE);		
		myloginstate = sharedPreferences.getString("loginstate", "0");
		setphonenumber = sharedPreferences.getString("phonenumber", "");
		// When the login state is "0", an IWXAPI auth request with scope snsapi_userinfo is sent
		// at start.
		if("0".equals(myloginstate)){
			api = WXAPIFactory.createWXAPI(this, GlobalBill.APP_ID, false);
			req= new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "none";
			api.sendReq(req);			
		}
		    
	    // Stays true until onDestroy sets it back to false.
	    GlobalBill.m_booleanRunning = true;
		myUpdateMain = new MyUpdateMain();		
		// Only the relogin and "com.jhbs.zhuguan" actions get their own handling in MyUpdateMain.
		IntentFilter filter = new IntentFilter();
		filter.addAction("jhbs.shq.relogin");
		filter.addAction("jhbs.family.load");
		filter.addAction("com.jhbs.zhuguan");
		registerReceiver(myUpdateMain, filter);
		       
		  // One listener serves all three uses of tuiDialog; tuiflag set by the caller chooses the
		  // branch.
		  IMessageDialogClick yesOrNo = new IMessageDialogClick(){
				@Override
				public int onYes(){					
					tuiDialog.dismiss();		        	
					if(tuiflag == 0){						
			        	finish();
					}else if(tuiflag == 1){
						GlobalBill.m_boolCanDeleteMedia = false;
						GlobalBill.m_listDeleteMedia.clear();
						sendBroadcast(new Intent("jhbs.selectdelpic.update"));
					}else if(tuiflag == 2){
							// proDialog already exists when this runs, since onCreate assigns it
							// before either dialog can be tapped.
							proDialog.setTitle("正在删除");
							proDialog.setMessage("请稍等！");
							proDialog.show();
							observableAsDeleteVideoOrPicture();
					}
					return 0;
				}
				@Override
				public int onNo(){
					return 0;
				}				
		};
		
		// Yes posts downloadApk so that the download starts through onEventMainThread. onReturn
		// opens the installer on SSQ.apk, the name the finished download is renamed to.
		IMessageDialogClick3 yesOrNo3 = new IMessageDialogClick3(){
			@Override
			public int onYes(){					
				EventBus.getDefault().post(new FirstEvent(m_stringDownloadApk));				
				return 0;
			}
			@Override
			public int onReturn(){
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(Uri.fromFile(new File(GlobalBill.EXTERNAL_STORAGE_PATH+"/apps/SSQ.apk")), "application/vnd.android.package-archive");    
			    startActivity(installIntent);
				return 0;
			}
			@Override
			public int onNo(){				
					return 0;
			}				
	    };
	   		        	        
	   	// Both dialogs are built once here and later re-shown, with their text changed through
	   	// findViewById for each use.
	   	tuiDialog = MessageDialog.showMessageDialogWithLayoutButton2(this,R.layout.tui_dialog,R.id.tui_confirm,R.id.tui_cancel,"","","退出确认","        确认要退出随时亲应用吗?",R.id.tui_title,R.id.tui_content,yesOrNo);
	   	
		versionDialog = MessageDialog.showMessageDialogWithLayoutButton3(this,R.layout.version_dialog,R.id.version_confirm,R.id.version_cancel,R.id.version_install,"","","","版本更新","       有新版本了,需要更新吗?",R.id.version_title,R.id.version_content,yesOrNo3);		
				 	
		// getLine1Number may return null. A longer value keeps only its last 11 characters: a
		// 14-character value uses substring(3).
		String readnum = telephonyManager.getLine1Number();		
		proDialog = new ProgressDialog(this);
		toast = Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_LONG);
		
		if (readnum != null) {
			if (readnum.length() > 11)
				GlobalBill.m_stringPhoneNumber = readnum.substring(readnum
						.length() - 11);
			else
				GlobalBill.m_stringPhoneNumber = readnum;
		}

		// A logged-in state with a saved phone number replaces the number read from the device
		// with the saved one, then starts the login with a progress dialog.
		if (!("0".equals(myloginstate)) && !("".equals(setphonenumber))) {
			proDialog = ProgressDialog.show(this, "正在加载用户列表", "请稍等！");
			proDialog.show();		
			if(GlobalBill.isNetworkConnected(getApplicationContext())){
				GlobalBill.m_stringPhoneNumber = setphonenumber;
				observableAsLogin();
			}else{
				proDialog.dismiss();
				toast.setText("请先连接网络");
				toast.show();
			}
		}			
		
       // The tabs must exist before getChildAt can reach them; tab 0 starts with the highlighted
       // drawable.
       setupIntent();
              
       tabWidget.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.item10));
       tabWidget.getChildAt(1).setBackgroundDrawable(getResources().getDrawable(R.drawable.item2));
       tabWidget.getChildAt(2).setBackgroundDrawable(getResources().getDrawable(R.drawable.item3));
       tabWidget.getChildAt(3).setBackgroundDrawable(getResources().getDrawable(R.drawable.item4));
       
       // Runs last; if a newer version is found, handleVersion closes the progress and shows the
       // version dialog over it.
       observableAsVersion();
		
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig); 				
			int cfg = getResources().getConfiguration().orientation; 				
			if(cfg == Configuration.ORIENTATION_LANDSCAPE){    					            					
			} else if(cfg == Configuration.ORIENTATION_PORTRAIT){    					
			}  
		}catch (Exception e) {}  
   }	
    
	/**
	 * Reads the preferences again on every resume because other screens may have changed them.
	 * State "0" schedules the loginOrNot check after 3000 ms; a logged-in state without a phone
	 * number finishes and opens NumberSetActivity.
	 */
	protected void onResume(){
		super.onResume();
		
		myloginstate = sharedPreferences.getString("loginstate", "0");
		setphonenumber = sharedPreferences.getString("phonenumber", "");
		if("0".equals(myloginstate)){
			if(timer != null){
				timer.cancel();
			}
			if(timerTask != null){
				timerTask.cancel();
			}
			timer = new Timer();
			timerTask = new TimerTask(){
				@Override
				public void run(){		
						EventBus.getDefault().post(new FirstEvent(m_stringLoginOrNot));
				}
			};				
			timer.schedule(timerTask,3000);
		}else{
			if("".equals(setphonenumber)){	
				finish();
				 Intent numberintent = new Intent(MainActivity.this, NumberSetActivity.class);		    	
			     startActivity(numberintent);
			}
		}
		
	}
	
	@Override 	
    public boolean onKeyDown(int keyCode, KeyEvent event) { 		
		// Back always returns false. The action depends on m_intCurrentStep: 0 asks to exit, other
		// steps post a navigation event, 30 does so only when recordState is 0, and unlisted steps
		// do nothing. Nothing happens while m_boolClickable is false.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(GlobalBill.m_boolClickable){				
				if (GlobalBill.m_boolCanDeleteMedia) {										
					tuiflag = 1;
					tuiDialog.show();
					((TextView)tuiDialog.findViewById(R.id.tui_content)).setText("        确认清除所有选择吗?");
				}else {					
					if(GlobalBill.m_intCurrentStep == 0){
						tuiflag = 0;
						tuiDialog.show();						
						((TextView)tuiDialog.findViewById(R.id.tui_content)).setText("        确认要退出随时亲应用吗?");
					}else if(GlobalBill.m_intCurrentStep == 1){
						EventBus.getDefault().post(new FirstEvent("gotoFamilyCircle"));				
					}else if(GlobalBill.m_intCurrentStep == 2){
						EventBus.getDefault().post(new FirstEvent("gotoBand"));
					}else if(GlobalBill.m_intCurrentStep == 3){
						EventBus.getDefault().post(new FirstEvent("gotoHealthMain"));
					}else if(GlobalBill.m_intCurrentStep == 4){
						EventBus.getDefault().post(new FirstEvent("gotoSleepDetail"));
					}else if(GlobalBill.m_intCurrentStep == 5){
						EventBus.getDefault().post(new FirstEvent("gotoPictureMain"));
					}else if(GlobalBill.m_intCurrentStep == 30){
						if(RecordVideoActivity.recordState == 0)
							EventBus.getDefault().post(new FirstEvent("gotoPictureMain"));
				    }else if(GlobalBill.m_intCurrentStep == 7){
						EventBus.getDefault().post(new FirstEvent("gotoSettingBasic"));
				    }				
				}								
			}			
			return false; 	
		}else{			
			return super.onKeyDown(keyCode, event); 
		}		
	}
        
    /**
     * Closes any showing progress first so that the version dialog is not hidden behind it.
     */
    public void handleVersion(boolean result){  
    	System.out.println("myvvv---"+result);
		if(result){					
			if(proDialog != null && proDialog.isShowing()){				
				proDialog.dismiss();
			}			
			versionDialog.show();
		}		
	}	
	
	private void observableAsVersion(){
		if(GlobalBill.isNetworkConnected(getApplicationContext())){
		m_subscription = Observable.create(new Observable.OnSubscribe<Boolean>(){

			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				if(!subscriber.isUnsubscribed()){
					try{						
						boolean result = VersionUtil.hasNewVersion(GlobalBill.m_floatCurrentVersion,getPackageName());						
						subscriber.onNext(result);
						subscriber.onCompleted();
					}catch(Exception e){			
						subscriber.onError(e);
					}
				}
			}			
		}).subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<Boolean>(){

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// The error is shown as a toast with the exception message; no dialog state
				// changes.
				Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNext(Boolean result) {
				MainActivity.this.handleVersion(result);
			}
			
		});
		}
	}

	/**
	 * Downloads to SSQ1.apk rather than SSQ.apk; onNext does nothing, so the dialog only changes
	 * on the downloadPrepare, downloading and downloadOk events.
	 */
	private void observableAsDownloadApk(){
		if(GlobalBill.isNetworkConnected(getApplicationContext())){
		m_subscription = Observable.create(new Observable.OnSubscribe<Boolean>(){

			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				if(!subscriber.isUnsubscribed()){					
					try{												
						ImageUtil.downloadApkFile(VersionUtil.m_stringVersionURL, GlobalBill.EXTERNAL_STORAGE_PATH+"/apps/",GlobalBill.EXTERNAL_STORAGE_PATH+"/apps/SSQ1.apk");						
						subscriber.onNext(true);
						subscriber.onCompleted();
					}catch(Exception e){			
						subscriber.onError(e);
					}
				}
			}			
		}).subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<Boolean>(){

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNext(Boolean result) {
							
			}
			
		});
		}
	}
	
	/**
	 * The greenrobot EventBus calls this on the main thread because of its method name; messages
	 * matching no branch are ignored.
	 */
	public void onEventMainThread(FirstEvent event){		
		String stringMsg = event.getMsg();
		if(m_stringDownloadApk.equals(stringMsg)){							
			observableAsDownloadApk();
		}else if(m_stringDownloadPrepare.equals(stringMsg)){
			// Hides yes and no while downloading, so the download cannot be started twice from the
			// dialog.
			versionDialog.findViewById(R.id.version_confirm).setVisibility(View.GONE);
			versionDialog.findViewById(R.id.version_cancel).setVisibility(View.GONE);
		}else if(m_stringDownloadWork.equals(stringMsg)){
			// Integer percentage: 512000 bytes of 1024000 gives 512000 * 100 / 1024000 = 50.
			int res = m_intDownloadSize * 100 / Integer.parseInt(VersionUtil.m_stringVersionByte);
			((TextView)versionDialog.findViewById(R.id.version_content)).setText("已下载:" + res + "%");			
		}else if(m_stringDownloadOk.equals(stringMsg)){
			// Deletes the old SSQ.apk, then renames SSQ1.apk to it, the path the install button
			// opens, and only then shows that button.
			m_intDownloadSize = 0;			
			File mydirfile = new File(GlobalBill.EXTERNAL_STORAGE_PATH+"/apps/SSQ.apk");
			if(mydirfile.exists()){												
				mydirfile.delete();				
			}						
			File mydirfile1 = new File(GlobalBill.EXTERNAL_STORAGE_PATH+"/apps/SSQ1.apk");
			if(mydirfile1.exists()){												
				mydirfile1.renameTo(mydirfile);				
			}						
			versionDialog.findViewById(R.id.version_install).setVisibility(View.VISIBLE);
		}else if(m_stringDownloaError.equals(stringMsg)){
			if(versionDialog.isShowing()){
				versionDialog.dismiss();
			}			
			Toast.makeText(this, "下载出错", Toast.LENGTH_SHORT).show();
		}else if(m_stringLoginOrNot.equals(stringMsg)){
			// "loginClose" is posted before the preferences are read again; the local myloginstate
			// hides the field of the same name.
			EventBus.getDefault().post(new FirstEvent("loginClose"));
			sharedPreferences=getSharedPreferences("myloginstate", Context.MODE_PRIVATE);		
			String myloginstate = sharedPreferences.getString("loginstate", "0");
			setphonenumber = sharedPreferences.getString("phonenumber", "");
			if("0".equals(myloginstate)){
				finish();
			}else{							
				if("".equals(setphonenumber)){
					finish();
					Intent numberintent = new Intent(MainActivity.this, NumberSetActivity.class);		    	
				    startActivity(numberintent);
				}else{
					proDialog = ProgressDialog.show(this,"正在加载用户列表", "请稍等！");
					proDialog.show();		
					toast = Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_LONG);
					if(GlobalBill.isNetworkConnected(getApplicationContext())){
						GlobalBill.m_stringPhoneNumber = setphonenumber;  
						observableAsLogin();
					}else{
						proDialog.dismiss();
						toast.setText("请先连接网络");
						toast.show();
					}
				}				
			}
		}else if(m_stringQuiteApplication.equals(stringMsg)){
			tuiflag = 0;
			tuiDialog.show();
			((TextView)tuiDialog.findViewById(R.id.tui_content)).setText("        确认要退出随时亲应用吗?");
		}else if(m_stringHasNewVersion.equals(stringMsg)){			
			versionDialog.show();
		}else if(m_stringGotoHealthMain.equals(stringMsg)){			
			// proDialog is never null here after onCreate, which always assigns it.
			if(proDialog.isShowing()){
				proDialog.dismiss();
			}
			// Switching to tab 1 runs onTabChanged, which sends the user back to tab 0 when no
			// family member is selected.
			tabHost.setCurrentTab(1);			
		}else if(m_stringMenuInvisible.equals(stringMsg)){	
			tabWidget.setVisibility(View.GONE);
		}else if(m_stringMenuVisible.equals(stringMsg)){
			tabWidget.setVisibility(View.VISIBLE);
		}else if(m_stringMenuEnable.equals(stringMsg)){
			tabWidget.setEnabled(true);
		}else if(m_stringMenuNotEnable.equals(stringMsg)){
			tabWidget.setEnabled(false);
		}else if(m_stringDisplayDeletePictureOrVideo.equals(stringMsg)){
			showdialog = false;
			tuiflag = 2;
			tuiDialog.show();
			((TextView)tuiDialog.findViewById(R.id.tui_content)).setText("   确认删除所选图片或视频吗?");			
		}else if(m_stringDeviceReplyOK.equals(stringMsg)){
			// The progress opened here is closed by handleReloadFamilyCircle only on failure.
			proDialog.setTitle("正在重新加载家人列表");
			proDialog.setMessage("请稍等！");
			proDialog.show();
			observableAsReloadFamilyCircle();
		}
	}		

	@Override
	protected void onDestroy(){	
		// Only the last subscription is held, so this stops at most one running job.
		if(m_subscription != null){
			if(!m_subscription.isUnsubscribed()){
				m_subscription.unsubscribe();
			}
		}
		super.onDestroy();
		// Unregisters what onCreate registered; each must run once per registration or Android and
		// the EventBus throw.
		EventBus.getDefault().unregister(this);
		unregisterReceiver(myUpdateMain);
		// Resets the shared caches and flags so that a new launch in the same process starts from
		// the initial state.
		GlobalBill.m_user.getFamilyCircle().getHomeArray().removeAll();
		GlobalBill.m_listDevice.clear();
		GlobalBill.m_listFamily.clear();
		GlobalBill.m_listDeviceUserAvatar.clear();
		
		GlobalBill.m_listSleepRemind.clear();
		
		GlobalBill.m_boolClickable = true;
		GlobalBill.m_intCurrentStep = 0;
		GlobalBill.m_boolCanDeleteMedia = false;

		GlobalBill.m_boolNotInLoad = true;
		GlobalBill.m_boolMediaListCanSlip = true;
		GlobalBill.m_boolHasMoreMedia = true;
		MediaActivity.videotype = 0;
		MediaActivity.degree = 0;
		HomeActivity.userid = null;
		GlobalBill.m_boolLoadDeviceUserAvatar = false;
		GlobalBill.m_boolCanRefreshMediaThumbnail = true;
		GlobalBill.m_boolCanRefreshSignsDetectionData = true;

		if(MediaListActivity.nonHeaderIdList != null){
			if(MediaListActivity.nonHeaderIdList.size() > 0){
				MediaListActivity.nonHeaderIdList.clear();
			}
		}
		PictureSelectAdapter.mSelectedImage.clear();
		GlobalBill.m_booleanRunning = false;
		
		if(GlobalBill.m_listSelectedDevice != null){
			if(GlobalBill.m_listSelectedDevice.size() > 0){
				GlobalBill.m_listSelectedDevice.clear();
			}
		}
		
		// The bitmap is recycled before being set to null so its pixel memory is released.
		if(PictureUploadActivity.m_SelectedBitmap != null){
			PictureUploadActivity.m_SelectedBitmap.recycle();
			PictureUploadActivity.m_SelectedBitmap = null;			
		}
		
		if(MediaListActivity.gridItem != null){
			MediaListActivity.gridItem = null;
		}
		
		PicturesUploadActivity.isadd = true;
		
		// A list is cleared and set to null only when it has items; an empty list is kept as it
		// is.
		if(SleepHistoryActivity.qualityList != null){
			if(SleepHistoryActivity.qualityList.size() > 0){
				SleepHistoryActivity.qualityList.clear();
				SleepHistoryActivity.qualityList = null;
			}			
		}
		
		if(SleepHistoryActivity.signStatusList != null){
			if(SleepHistoryActivity.signStatusList.size() > 0){
				SleepHistoryActivity.signStatusList.clear();
				SleepHistoryActivity.signStatusList = null;
			}			
		}
		
		if(SleepHistoryActivity.inBedTimeList != null){
			if(SleepHistoryActivity.inBedTimeList.size() > 0){
				SleepHistoryActivity.inBedTimeList.clear();
				SleepHistoryActivity.inBedTimeList = null;
			}			
		}
		
		if(SleepRemindActivity.sleepData != null){
			if(SleepRemindActivity.sleepData.getElemCount() > 0){
				SleepRemindActivity.sleepData.removeAll();
				SleepRemindActivity.sleepData = null;
			}			
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)  {		
		// Back key-down events are handled here without calling super, so the Activity's default
		// back handling never sees them; the logic matches onKeyDown.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)    {	    
	        	if(GlobalBill.m_boolClickable){					
					if (GlobalBill.m_boolCanDeleteMedia) {										
						tuiflag = 1;
						tuiDialog.show();
						((TextView)tuiDialog.findViewById(R.id.tui_content)).setText("        确认清除所有选择吗?");
					}else {					
						if(GlobalBill.m_intCurrentStep == 0){
							tuiflag = 0;
							tuiDialog.show();						
							((TextView)tuiDialog.findViewById(R.id.tui_content)).setText("        确认要退出随时亲应用吗?");
						}else if(GlobalBill.m_intCurrentStep == 1){
							EventBus.getDefault().post(new FirstEvent("gotoFamilyCircle"));				
						}else if(GlobalBill.m_intCurrentStep == 2){
							EventBus.getDefault().post(new FirstEvent("gotoBand"));
						}else if(GlobalBill.m_intCurrentStep == 3){
							EventBus.getDefault().post(new FirstEvent("gotoHealthMain"));
						}else if(GlobalBill.m_intCurrentStep == 4){
							EventBus.getDefault().post(new FirstEvent("gotoSleepDetail"));
						}else if(GlobalBill.m_intCurrentStep == 5){
								EventBus.getDefault().post(new FirstEvent("gotoPictureMain"));
						}else if(GlobalBill.m_intCurrentStep == 30){
							if(RecordVideoActivity.recordState == 0)
								EventBus.getDefault().post(new FirstEvent("gotoPictureMain"));
					    }else if(GlobalBill.m_intCurrentStep == 7){
							EventBus.getDefault().post(new FirstEvent("gotoSettingBasic"));
					    }				
					}								
				}				
	        return false;	    
	    }   
	   
	    return super.dispatchKeyEvent(event);
	}
						 	
	/**
	 * Tabs get indices 0 to 3 in this order, and their tags are the strings onTabChanged compares.
	 */
	private void setupIntent() {
		this.tabHost.addTab(buildTabSpec("主页", R.drawable.item01,new Intent(this, HomeActivity.class)));
		this.tabHost.addTab(buildTabSpec("健康", R.drawable.item02,new Intent(this, HealthActivity.class)));
		this.tabHost.addTab(buildTabSpec("相框", R.drawable.item03,new Intent(this, MediaActivity.class)));
		this.tabHost.addTab(buildTabSpec("设置", R.drawable.item04,new Intent(this, SettingMainActivity.class)));
				
		this.tabHost.setOnTabChangedListener(this);
	}

	/**
	 * Gives the chosen tab its highlighted drawable and the other three their normal ones. The
	 * health tab needs a non-empty HomeActivity.userid, or it prompts and switches to tab 0, which
	 * runs this method again for the home tag.
	 */
	public void onTabChanged(String tag) {		
		if("主页".equals(tag)){			
			tabWidget.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.item10));
			tabWidget.getChildAt(1).setBackgroundDrawable(getResources().getDrawable(R.drawable.item2));
			tabWidget.getChildAt(2).setBackgroundDrawable(getResources().getDrawable(R.drawable.item3));
			tabWidget.getChildAt(3).setBackgroundDrawable(getResources().getDrawable(R.drawable.item4));
			
		}else if("健康".equals(tag)){
			if(HomeActivity.userid != null && !(HomeActivity.userid.isEmpty())){
				tabWidget.getChildAt(1).setBackgroundDrawable(getResources().getDrawable(R.drawable.item20));
				tabWidget.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.item1));
				tabWidget.getChildAt(2).setBackgroundDrawable(getResources().getDrawable(R.drawable.item3));
				tabWidget.getChildAt(3).setBackgroundDrawable(getResources().getDrawable(R.drawable.item4));
			}else{
				GlobalBill.displayPromptMessage("请先选择家庭成员");
				tabHost.setCurrentTab(0);				
			}
		}else if("相框".equals(tag)){
			tabWidget.getChildAt(2).setBackgroundDrawable(getResources().getDrawable(R.drawable.item30));
			tabWidget.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.item1));
			tabWidget.getChildAt(1).setBackgroundDrawable(getResources().getDrawable(R.drawable.item2));
			tabWidget.getChildAt(3).setBackgroundDrawable(getResources().getDrawable(R.drawable.item4));
			
		}else if("设置".equals(tag)){
			tabWidget.getChildAt(3).setBackgroundDrawable(getResources().getDrawable(R.drawable.item40));
			tabWidget.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.item1));
			tabWidget.getChildAt(1).setBackgroundDrawable(getResources().getDrawable(R.drawable.item2));
			tabWidget.getChildAt(2).setBackgroundDrawable(getResources().getDrawable(R.drawable.item3));
		}
		System.out.println(tag);
	}

	/**
	 * Uses an inflated R.layout.tab holding only the icon as the indicator; the Intent starts the
	 * activity that fills the tab.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, final Intent content) {
		// 使用自定义布局文件来表示TabSpec的标签内容，中间就是一个图片
		final View view = View.inflate(this, R.layout.tab, null);
		final ImageView iv_icon =(ImageView) view.findViewById(R.id.tab_iv_icon);
		iv_icon.setImageResource(resLabel);	
		return tabHost.newTabSpec(tag).setIndicator(view).setContent(content);
	}
	
	/**
	 * The relogin action queries device users on a plain thread and broadcasts
	 * "jhbs.device.finish" when that returns 0. "com.jhbs.zhuguan" restarts the 3000 ms loginOrNot
	 * timer the same way onResume does.
	 */
	class MyUpdateMain extends BroadcastReceiver{
		   @Override
		   public void onReceive(final Context context, Intent intent) {
		    String action = intent.getAction();		   
		    if("jhbs.shq.relogin".equals(action)){
				new Thread(new Runnable(){
					@Override
					public void run(){
						ReturnMessage msg = new ReturnMessage();				
						GlobalBill.m_user.updateFieldValue("phoneNumber",GlobalBill.m_stringPhoneNumber);
						int login = GlobalBill.m_user.getDeviceUserInfo1(msg);
						if(login == 0){
							context.sendBroadcast(new Intent("jhbs.device.finish"));				
						}
					}
				}).start();
		    }else if("com.jhbs.zhuguan".equals(action)){
		    	if(timer != null){
					timer.cancel();
				}
				if(timerTask != null){
					timerTask.cancel();
				}							
				timer = new Timer();			    	
				timerTask = new TimerTask(){
					@Override
					public void run(){	
						// Runs on the timer's thread; the EventBus still delivers the event to
						// onEventMainThread on the main thread.
						EventBus.getDefault().post(new FirstEvent(m_stringLoginOrNot));
					}
				};				
				timer.schedule(timerTask,3000);
		    }
		   }
	}		
	
}
