/*
 * Runs the app's four-tab main screen and keeps it in step with a background RequestFollows
 * thread, using broadcasts and messages posted to RequestFollows.handle. onCreate sets up shared
 * helpers and reads the login state and phone number from the "myloginstate" preferences. It then
 * either sends an IWXAPI SendAuth request or posts the saved number to load the user list,
 * registers MyUpdateMain for a fixed set of actions, and builds the tabs. The receiver switches
 * tabs, shows the three dialog classes, toggles the tab bar or posts more messages. The static
 * proDialog and toast are shared with those dialogs, and onDestroy resets static state held in
 * many other classes.
 */
package com.selvinex.ssq;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinex.log.Log;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.util.AppInfo;
import com.selvinex.util.AppPath;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.LoginThread;
import com.selvinex.util.RequestFollows;
import com.selvinex.view.RecordVideoActivity;
import com.selvinex.view.SignsDetectionActivity;
import com.selvinex.view.SleepHistoryActivity;
import com.selvinex.view.adapter.PictureSelectAdapter;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

/**
 * Tab host whose back-key handling, tab highlighting and broadcast reactions all depend on static
 * flags in GlobalBill and RequestFollows rather than on its own fields.
 */
public class FamilyActivity extends TabActivity implements OnTabChangeListener {
	

	public static int healthdate5 = 0;
	/**
	 * 微信
	 * 
	 */
	private IWXAPI api;
	SendAuth.Req req;
	private TelephonyManager telephonyManager;
	SharedPreferences sharedPreferences;
	String myloginstate;
	String setphonenumber;
	public static String healthmsg="";
	/**
	 * Shared progress dialog. It is created in onCreate only when a login state and a saved number
	 * exist, or in the "com.jhbs.zhujiance" branch, and the dialog classes below retitle and
	 * reshow this same instance.
	 */
	static ProgressDialog proDialog; 
	/**
	 * Created once per load, and every later message replaces its text with setText, so repeated
	 * notices reuse one Toast.
	 */
	public static Toast toast;
	public TabHost tabHost;
	TabWidget tabWidget;
	private Intent intent1;
	private Intent intent2;
	private Intent intent3;
	private Intent intent4;
	private Intent intent5;
	/**
	 * The timer and its task form a one-shot 3000 ms delay that broadcasts "com.jhbs.zhujiance".
	 * Both are cancelled and recreated before each schedule, so at most one delay is pending at a
	 * time.
	 */
	private Timer timer;
	private TimerTask timerTask;
	AlertDialogVersion versionDialog;
	AlertDialogkip tuiDialog,tuiDialog1,tuiDialog2;
	AlertDialogtou touDialog;
	LoginThread loginThread;
	String versionURL;									// 新版本文件下载路径
	/**
	 * Total size as a decimal string from the "jhbs.version.update" extra. It is the divisor in
	 * the download percentage, so it must parse as a non-zero int.
	 */
	String versionByte;
	private static final String DL_ID = "downloadId";
	/**
	 * Tab tags double as the tabId that onTabChanged compares against, so renaming one changes
	 * which highlight branch runs.
	 */
	private static final String ITEM1 = "主页";
	private static final String ITEM2 = "相框";
	private static final String ITEM3 = "提醒";
	private static final String ITEM4 = "设置";
	MyUpdateMain myUpdateMain;
	RequestFollows requestFollows;
	DownloadManager downloadManager;
	IntentFilter filter;
	/**
	 * External storage root, read once when the class loads. It is the base for the SmallPic
	 * folder and for the SSQ.apk file that the install button opens.
	 */
	private final static String sdpath = Environment
			.getExternalStorageDirectory().getPath();
	ConnectivityManager con;
	/**
	 * Downloaded byte count, read by the version dialog's handler to compute a percentage and
	 * reset to 0 when the handler receives message 2.
	 */
	public static int downloadSize = 0;
 	/** 创建Activity时调用 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost);
		// Main-thread disk and network access is only logged, but the VM policy uses penaltyDeath,
		// so any leaked SQLite object ends the process.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                .detectDiskWrites().detectNetwork().penaltyLog().build());   
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		// The path, log and app-info helpers are initialised before any other step here uses them.
		AppPath.setBasePath(this);
		Log.init(this);
		AppInfo.initAppInfo(this);
		com.selvinex.view.MainActivity.healthdate5 = 0;
		tabHost = getTabHost();
		tabWidget = getTabWidget();
		tabHost.setFocusable(true);
		// 取得屏幕的分辨率
		DisplayMetrics metric = new DisplayMetrics();
		// The screen size is published through GlobalBill for other screens to read.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		GlobalBill.m_intScreenWidth = metric.widthPixels;
		GlobalBill.m_intScreenHeight = metric.heightPixels;
		// mkdir creates only the last folder, and its result is ignored, so the folder may still
		// be missing if creation fails.
		File myfile = new File(sdpath + "/SmallPic/");
		if (!myfile.exists()) {
			myfile.mkdir();
		}
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		sharedPreferences = getSharedPreferences("myloginstate",
				Context.MODE_PRIVATE);
		// Missing keys default to "0" for the login state and "" for the number, and the code
		// treats these values as "not logged in" and "no number set".
		myloginstate = sharedPreferences.getString("loginstate", "0");
		setphonenumber = sharedPreferences.getString("phonenumber", "");
		// With no login state, this sends an auth request with scope snsapi_userinfo. No user list
		// is loaded, and proDialog is not created on this path.
		if ("0".equals(myloginstate)) {
			api = WXAPIFactory.createWXAPI(FamilyActivity.this,
					GlobalBill.APP_ID, false);
			req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "none";
			api.sendReq(req);
		}
		
		GlobalBill.m_booleanRunning = true;
		// prepareIntent must run before setupIntent, because buildTabSpec reads the intent fields
		// it fills.
		prepareIntent();
		myUpdateMain = new MyUpdateMain();
		filter = new IntentFilter();
		filter.addAction("health.index.update5");
		filter.addAction("health.index.update1");
		filter.addAction("jhbs.shq.tui");
		filter.addAction("jhbs.shq.tx");
		filter.addAction("jhbs.shq.first");
		filter.addAction("jhbs.shq.relogin");
		filter.addAction("tab.index.update");
		filter.addAction("jhbs.family.load");
		filter.addAction("jhbs.devicereply.ok");
		filter.addAction("com.jhbs.zhuguan");
		filter.addAction("com.jhbs.zhujiance");
		filter.addAction("jhbs.progress.close");
		filter.addAction("jhbs.familytabhost.enable");
		filter.addAction("jhbs.familytabhost.notenable");
		filter.addAction("jhbs.version.update");
		filter.addAction("jhbs.delpicdialog.show");
		filter.addAction("jhbs.tabwidget.gone");
		filter.addAction("jhbs.tabwidget.visible");
		// Paired with unregisterReceiver in onDestroy. Because it is registered without a handler,
		// onReceive runs on the main thread, even for broadcasts sent from the Timer thread.
		registerReceiver(myUpdateMain, filter);
		// The flag selects what each confirmation does: flag 0 finishes this activity, flag 1
		// clears the delete selection, and flag 2 starts deleting the selected media.
		tuiDialog = new AlertDialogkip(FamilyActivity.this);
		tuiDialog1 = new AlertDialogkip(FamilyActivity.this,1);
		tuiDialog2 = new AlertDialogkip(FamilyActivity.this,2);
		touDialog = new AlertDialogtou(FamilyActivity.this);
		versionDialog = new AlertDialogVersion(FamilyActivity.this);
		// The background thread is started here, before the messages below are posted to its
		// static handle.
		requestFollows = new RequestFollows(this);
		requestFollows.start();
		String readnum = telephonyManager.getLine1Number();
		System.out.println("myooo1---" + readnum);
		toast = Toast.makeText(getApplicationContext(), "成功",
				Toast.LENGTH_LONG);
		// Only the last 11 characters are kept. For example, "+8612345678901" has length 14, so
		// substring(3) yields "12345678901". Shorter numbers are kept whole, and a null number
		// leaves the global value unchanged.
		if (readnum != null) {
			if (readnum.length() > 11) {
				GlobalBill.m_stringPhoneNumber = readnum.substring(readnum.length() - 11);
			} else {
				GlobalBill.m_stringPhoneNumber =readnum;
			}
		}
		// A logged-in user with a saved number gets the progress dialog. Then message 0 is posted
		// with the saved number, which overrides the device number, but only if a network is
		// available; otherwise the dialog closes and a toast asks for a connection.
		if (!"0".equals(myloginstate)) {
			
			if ( !"".equals(setphonenumber)) {
				proDialog = ProgressDialog.show(FamilyActivity.this, "正在加载用户列表", "请稍等！");
				proDialog.show();
				if (isNetworkConnected()) {
					GlobalBill.m_stringPhoneNumber = setphonenumber;
					Message message = RequestFollows.handle.obtainMessage();
					message.what = 0;
					message.obj = GlobalBill.m_stringPhoneNumber;
					RequestFollows.handle.sendMessage(message);
				} else {
					proDialog.dismiss();
					toast.setText("请先连接网络");
					toast.show();
				}
			}
		}
		// GlobalBill's dialog methods, also used by the current screens this version opens, show
		// through the current root's statics
		com.selvinex.view.MainActivity.proDialog = proDialog;
		com.selvinex.view.MainActivity.toast = toast;
		// The tabs must exist before the background calls below, because getChildAt(0..3) is null
		// until setupIntent adds them.
		setupIntent();
		// Tab 0 starts selected, so it gets the highlighted item10 drawable while the others get
		// their normal drawables.
		tabWidget.getChildAt(0).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.item10));
		tabWidget.getChildAt(1).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.item2));
		tabWidget.getChildAt(2).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.item3));
		tabWidget.getChildAt(3).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.item4));
	}
	/**
	 * Returns true only when an active network exists and reports isAvailable. It also stores the
	 * manager and the NetworkInfo in the fields con and networkInfo.
	 */
	boolean isNetworkConnected() {
		con= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if(con==null){
			return false;
		}else{
		networkInfo = con.getActiveNetworkInfo();
		if ( networkInfo != null && networkInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		myloginstate = sharedPreferences.getString("loginstate",
				"0");
		setphonenumber = sharedPreferences.getString("phonenumber", "");
		// When not logged in, the "com.jhbs.zhujiance" broadcast is delayed by 3 s. If the
		// preference is still "0" when it arrives, the receiver finishes this activity.
		if ("0".equals(myloginstate)) {
			if (timer != null) {
				timer.cancel();
			}
			if (timerTask != null) {
				timerTask.cancel();
			}
			timer = new Timer();
			timerTask = new TimerTask() {
				public void run() {
					 sendBroadcast(new Intent("com.jhbs.zhujiance")); 
				}
			};
			timer.schedule(timerTask, 3000);
		}else {
			// A logged-in user without a number is sent to NumberSetActivity, and this screen is
			// closed.
			if ("".equals(setphonenumber)) {
				finish();
				Intent numberintent = new Intent(this, NumberSetActivity.class);
				startActivity(numberintent);
			}
		}
		
	}

	/**
	 * Downloads a URL's body and decodes it as UTF-8 text. Any exception returns the literal
	 * string "error", so callers cannot tell it apart from a body that reads "error".
	 */
	public String getStringURLResources(String stringURL) {
			String msg;
			InputStream in=null ;
			BufferedInputStream bis=null;
			try {
				URL myUrl=new URL(stringURL);
				URLConnection myConn=myUrl.openConnection();
				// Only the connect phase has a 3000 ms limit, and reading the body has no timeout.
				myConn.setConnectTimeout(3000);
				 in=myConn.getInputStream();
				bis=new BufferedInputStream(in);
				// available() only sizes the initial buffer, and ByteArrayBuffer grows as bytes
				// are appended, so a result of 0 is harmless.
				ByteArrayBuffer baf=new ByteArrayBuffer(bis.available());
				// Reads one byte at a time until the stream returns -1.
				int data=bis.read();
				while(data!=-1){
					baf.append((byte)data);
					data=bis.read();
				}
				msg=EncodingUtils.getString(baf.toByteArray(), "UTF-8");
				return msg;
			} catch ( Exception e) {
				e.printStackTrace();
				msg="error";
				return msg;
			}finally{
				if(bis!=null){
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(in!=null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
	}
	/** 含有广播接收器 */
	class MyUpdateMain extends BroadcastReceiver {
		/** 根据Action处理广播 */
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			// Both health actions select tab 1. "health.index.update1" also broadcasts
			// "health.index.update2" after the switch.
			if ("health.index.update5".equals(action)) {
				tabHost.setCurrentTab(1);
			}
			else if ("health.index.update1".equals(action)) {
				tabHost.setCurrentTab(1);
				sendBroadcast(new Intent("health.index.update2"));
			} else if ("jhbs.shq.tui".equals(action)) {
				tuiDialog.showAlert();
			} else if ("jhbs.shq.tx".equals(action)) {
				touDialog.showAlert();
			} else if ("jhbs.shq.first".equals(action)) {
				toast.setText("请先选择家庭成员");
				toast.show();
				tabHost.setCurrentTab(0);
			} else if ("jhbs.shq.relogin".equals(action)) {
				// The user-info request runs on its own thread to stay off the main thread.
				// "jhbs.device.finish" is broadcast only when getDeviceUserInfo1 returns 0.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final ReturnMessage msg = new ReturnMessage();
						GlobalBill.m_user.updateFieldValue("phoneNumber",
								GlobalBill.m_stringPhoneNumber);
						if (GlobalBill.m_user.getDeviceUserInfo1(msg) == 0) {
							context.sendBroadcast(new Intent(
									"jhbs.device.finish"));
						}
					}
				}).start();
			} else if ("tab.index.update".equals(action)) {
				// Closes any progress shown, moves to tab 1, then tells that tab to refresh with
				// "health.index.update6".
				if (proDialog.isShowing()) {
					proDialog.dismiss();
				}
				tabHost.setCurrentTab(1);
				sendBroadcast(new Intent("health.index.update6"));
			} else if ("jhbs.devicereply.ok".equals(action)) {

					// Reuses the shared progress dialog with a new title before posting message 21
					// with the current number to reload the family list.
					proDialog.setTitle("正在重新加载家人列表");
					proDialog.setMessage("请稍等！");
					proDialog.show();
					Message message = RequestFollows.handle.obtainMessage();
					message.what = 21;
					message.obj = GlobalBill.m_stringPhoneNumber;
					RequestFollows.handle.sendMessage(message);
			} else if ("com.jhbs.zhuguan".equals(action)) {
				// Restarts the same one-shot 3 s delay that onResume uses, replacing any delay
				// still pending.
				if (timer != null) {
					timer.cancel();
				}
				if (timerTask != null) {
					timerTask.cancel();
				}
				timer = new Timer();
				timerTask = new TimerTask() {
					public void run() {
						 sendBroadcast(new Intent("com.jhbs.zhujiance")); 	
					}
				};
				timer.schedule(timerTask, 3000);
			} else if ("com.jhbs.zhujiance".equals(action)) {
				// Broadcasts "com.jhbs.loginclose" first, then re-reads the preferences. The local
				// myloginstate shadows the field and leaves the field's value unchanged.
				sendBroadcast(new Intent("com.jhbs.loginclose")); 
				sharedPreferences = context.getSharedPreferences("myloginstate",
						Context.MODE_PRIVATE);
				String myloginstate = sharedPreferences.getString("loginstate",
						"0");
				setphonenumber = sharedPreferences.getString("phonenumber", "");
				if ("0".equals(myloginstate)) {
					finish();
				}else {
					if ("".equals(setphonenumber)) {
						finish();
						Intent numberintent = new Intent(FamilyActivity.this, NumberSetActivity.class);
						startActivity(numberintent);
					}else {
						// A new progress dialog and toast replace the statics, so they are copied
						// into MainActivity again before the load message is posted.
						proDialog = ProgressDialog.show(FamilyActivity.this, "正在加载用户列表", "请稍等！");
						proDialog.show();
						toast = Toast.makeText(getApplicationContext(), "成功",
								Toast.LENGTH_LONG);
						com.selvinex.view.MainActivity.proDialog = proDialog;
						com.selvinex.view.MainActivity.toast = toast;
						if (isNetworkConnected()) {
							GlobalBill.m_stringPhoneNumber = setphonenumber;
							Message message = RequestFollows.handle.obtainMessage();
							message.what = 0;
							message.obj = GlobalBill.m_stringPhoneNumber;
							RequestFollows.handle.sendMessage(message);
						} else {
							proDialog.dismiss();
							toast.setText("请先连接网络");
							toast.show();
						}
					}
				}
				
			} else if ("jhbs.progress.close".equals(action)) {
				if (proDialog.isShowing()) {
					proDialog.dismiss();
				}
			} else if ("jhbs.familytabhost.notenable".equals(action)) {
				// Disabling the TabWidget lets other screens block tab switching while they work.
				tabWidget.setEnabled(false);
			}else if ("jhbs.familytabhost.enable".equals(action)) {
				tabWidget.setEnabled(true);
			}else if ("jhbs.version.update".equals(action)) {
				// The URL and size are stored before the dialog is shown, because its progress
				// handler reads versionByte later.
				versionURL=intent.getStringExtra("versionURL");
				versionByte=intent.getStringExtra("versionByte");
				if (proDialog.isShowing()) {
					proDialog.dismiss();
				}
				versionDialog.showAlert();
			}else if ("jhbs.delpicdialog.show".equals(action)) {
				tuiDialog2.showAlert();
			}else if ("jhbs.tabwidget.gone".equals(action)) {
				tabWidget.setVisibility(View.GONE);
			}else if ("jhbs.tabwidget.visible".equals(action)) {
				tabWidget.setVisibility(View.VISIBLE);
			}
		}
	}
	/** 按下手机返回键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (GlobalBill.m_boolClickable) {
				// Delete mode takes priority: BACK offers to clear the selection instead of
				// navigating.
				if (GlobalBill.m_boolCanDeleteMedia) {
					tuiDialog1.showAlert();
				} else {
					// Each step value broadcasts the action that returns that screen one level.
					// Step 0 asks before exiting, step 30 only returns when recordState is 0, and
					// unlisted steps ignore BACK.
					if (GlobalBill.m_intCurrentStep == 0) {
						tuiDialog.showAlert();
					} else if (GlobalBill.m_intCurrentStep == 1) {
						sendBroadcast(new Intent("tab.index.update3"));
					} else if (GlobalBill.m_intCurrentStep == 2) {
						sendBroadcast(new Intent("tab.index.update2"));
					} else if (GlobalBill.m_intCurrentStep == 3) {
						sendBroadcast(new Intent("health.index.update6"));
					} else if (GlobalBill.m_intCurrentStep == 4) {
						sendBroadcast(new Intent("health.index.update5"));
					} else if (GlobalBill.m_intCurrentStep == 5) {
						sendBroadcast(new Intent("pic.index.update"));
					} else if (GlobalBill.m_intCurrentStep == 30) {
						if(RecordVideoActivity.recordState==0){
							sendBroadcast(new Intent("pic.index.update"));
						}
					} else if (GlobalBill.m_intCurrentStep == 7) {
						sendBroadcast(new Intent("set.index.update"));
					}
				}
			}
			// BACK always returns false without calling super, so the system never finishes the
			// activity on its own. Leaving happens only through tuiDialog's confirmation.
			r = false;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}
	
	/** 关闭Activity时调用 */
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered first, so no broadcast handler runs while the shared state
		// below is being reset.
		unregisterReceiver(myUpdateMain);
		if (timer != null) {
			timer.cancel();
		}
		// Static fields in GlobalBill and other screens outlive this activity. They are reset to
		// their starting values so the next launch begins as on first start.
		GlobalBill.m_boolLoadDeviceUserAvatar = false;
		GlobalBill.m_user.getFamilyCircle().getHomeArray().removeAll();
		GlobalBill.m_listDevice.clear();
		GlobalBill.m_listFamily.clear();
		GlobalBill.m_listSelectedDevice.clear();
		GlobalBill.m_listDeviceUserAvatar.clear();
		RequestFollows.phonepicstr=null;
		GlobalBill.m_listSleepRemind.clear();
		// Stops the background thread that onCreate started.
		requestFollows.stopThread();
		PhotoActivity1.isFree = true;
		GlobalBill.m_boolClickable = true;
		GlobalBill.m_intCurrentStep = 0;
		GlobalBill.m_boolCanDeleteMedia = false;
		GlobalBill.m_boolNotInLoad = true;
		GlobalBill.m_boolMediaListCanSlip = true;
		GlobalBill.m_boolHasMoreMedia = true;
		GlobalBill.m_boolCanRefreshMediaThumbnail=true;
		PictureMain.videotype=0;
		PictureMain.degree=0;
		HealthActivity.currentcal=0;
		if(PictureActivity.nonHeaderIdList!=null&&PictureActivity.nonHeaderIdList.size()>0){
			PictureActivity.nonHeaderIdList.clear();
		}
		PictureSelectAdapter.mSelectedImage.clear();
		RequestFollows.isMyStart = true;
		RequestFollows.isDownSmallPic=true;
		GlobalBill.m_booleanRunning = false;
		if(PhotoActivity1.sendusers!=null&&PhotoActivity1.sendusers.size()>0){
			PhotoActivity1.sendusers.clear();
		}
		if(PictureActivity1.sendusers!=null&&PictureActivity1.sendusers.size()>0){
			PictureActivity1.sendusers.clear();
		}
		// The bitmap is recycled before its reference is dropped, releasing its pixels now rather
		// than at collection time.
		if(PictureActivity1.m_SelectedBitmap!=null){
			PictureActivity1.m_SelectedBitmap.recycle();
			PictureActivity1.m_SelectedBitmap = null;
		}
		if(PictureActivity.gridItem!=null){
			PictureActivity.gridItem = null;
		}
		PhotoActivity1.isadd=true;
		// Each map or list is cleared and set to null only when it holds entries. An empty one
		// stays non-null, so readers must allow both states.
		if(SignsDetectionActivity.diastolicMap!=null&&SignsDetectionActivity.diastolicMap.size()>0){
			SignsDetectionActivity.diastolicMap.clear();
			SignsDetectionActivity.diastolicMap=null;
		}
		if(SignsDetectionActivity.saturationMap!=null&&SignsDetectionActivity.saturationMap.size()>0){
			SignsDetectionActivity.saturationMap.clear();
			SignsDetectionActivity.saturationMap=null;
		}
		if(SignsDetectionActivity.heartRateMap!=null&&SignsDetectionActivity.heartRateMap.size()>0){
			SignsDetectionActivity.heartRateMap.clear();
			SignsDetectionActivity.heartRateMap=null;
		}
		if(SignsDetectionActivity.systolicMap!=null&&SignsDetectionActivity.systolicMap.size()>0){
			SignsDetectionActivity.systolicMap.clear();
			SignsDetectionActivity.systolicMap=null;
		}
		if(SleepHistoryActivity.qualityList!=null&&SleepHistoryActivity.qualityList.size()>0){
			SleepHistoryActivity.qualityList.clear();
			SleepHistoryActivity.qualityList=null;
		}
		if(SleepHistoryActivity.signStatusList!=null&&SleepHistoryActivity.signStatusList.size()>0){
			SleepHistoryActivity.signStatusList.clear();
			SleepHistoryActivity.signStatusList=null;
		}
		if(SleepHistoryActivity.inBedTimeList!=null&&SleepHistoryActivity.inBedTimeList.size()>0){
			SleepHistoryActivity.inBedTimeList.clear();
			SleepHistoryActivity.inBedTimeList=null;
		}
		if(MainActivity1.sleepData!=null&&MainActivity1.sleepData.getElemCount()>0){
			MainActivity1.sleepData.removeAll();
			MainActivity1.sleepData=null;
		}
	}
	/** 按下手机返回键 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean r;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			
			if (GlobalBill.m_boolClickable) {
				if (GlobalBill.m_boolCanDeleteMedia) {
					tuiDialog1.showAlert();
				} else {
					if (GlobalBill.m_intCurrentStep == 0) {
						tuiDialog.showAlert();
					} else if (GlobalBill.m_intCurrentStep == 1) {
						sendBroadcast(new Intent("tab.index.update3"));
					} else if (GlobalBill.m_intCurrentStep == 2) {
						sendBroadcast(new Intent("tab.index.update2"));
					} else if (GlobalBill.m_intCurrentStep == 3) {
						sendBroadcast(new Intent("health.index.update6"));
					} else if (GlobalBill.m_intCurrentStep == 4) {
						sendBroadcast(new Intent("health.index.update5"));
					} else if (GlobalBill.m_intCurrentStep == 5) {
						sendBroadcast(new Intent("pic.index.update"));
					} else if (GlobalBill.m_intCurrentStep == 30) {
						if(RecordVideoActivity.recordState==0){
							sendBroadcast(new Intent("pic.index.update"));
						}
					} else if (GlobalBill.m_intCurrentStep == 7) {
						sendBroadcast(new Intent("set.index.update"));
					}
				}
			}
			r = false;
		} else {
			r = super.dispatchKeyEvent(event);
		}
		return r;
	}

	/**
	 * The first four intents become the contents of tabs 0 to 3 in setupIntent.
	 */
	private void prepareIntent() {
		intent1 = new Intent(this, HomeActivity.class);
		intent2 = new Intent(this, HealthActivity.class);
		intent3 = new Intent(this, PictureMain.class);
		intent4 = new Intent(this, SetMain.class);
		intent5 = new Intent(this, MainActivity2.class);
	}

	/** 添加到tab */
	private void setupIntent() {
		this.tabHost.addTab(buildTabSpec(ITEM1, R.drawable.item01, intent1));
		this.tabHost.addTab(buildTabSpec(ITEM2, R.drawable.item02, intent2));
		this.tabHost.addTab(buildTabSpec(ITEM3, R.drawable.item03, intent3));
		this.tabHost.addTab(buildTabSpec(ITEM4, R.drawable.item04, intent4));
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		if (ITEM1.equals(tabId)) {
			tabWidget.getChildAt(0).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.item10));
			tabWidget.getChildAt(1).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.item2));
			tabWidget.getChildAt(2).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.item3));
			tabWidget.getChildAt(3).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.item4));
		} else if (ITEM2.equals(tabId)) {
				// The frame tab opens only when RequestFollows.first is 1. Otherwise a prompt is
				// shown and tab 0 is selected, which calls this method again with ITEM1 and
				// restores tab 0's highlight.
				if (RequestFollows.first == 1) {
					tabWidget.getChildAt(1).setBackgroundDrawable(
							getResources().getDrawable(R.drawable.item20));
					tabWidget.getChildAt(0).setBackgroundDrawable(
							getResources().getDrawable(R.drawable.item1));
					tabWidget.getChildAt(2).setBackgroundDrawable(
							getResources().getDrawable(R.drawable.item3));
					tabWidget.getChildAt(3).setBackgroundDrawable(
							getResources().getDrawable(R.drawable.item4));
				} else {
					GlobalBill.displayPromptMessage("请先选择家庭成员");
					tabHost.setCurrentTab(0);
				}
		} else if (ITEM3.equals(tabId)) {
			tabWidget.getChildAt(2).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.item30));
			tabWidget.getChildAt(0).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.item1));
			tabWidget.getChildAt(1).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.item2));
			tabWidget.getChildAt(3).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.item4));
		} else if (ITEM4.equals(tabId)) {
			tabWidget.getChildAt(3).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.item40));
			tabWidget.getChildAt(0).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.item1));
			tabWidget.getChildAt(1).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.item2));
			tabWidget.getChildAt(2).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.item3));
		}
		System.out.println(tabId);
	}

	/**
	 * 给选项卡设置内容
	 */
	private TabSpec buildTabSpec(String tag, int icon, Intent intent) {
		View view = View.inflate(this, R.layout.tab, null);
		ImageView image = (ImageView) view.findViewById(R.id.tab_iv_icon);
		image.setImageResource(icon);
		return this.tabHost.newTabSpec(tag).setIndicator(view)
				.setContent(intent);
	}
	/**
	 * Last result stored by isNetworkConnected.
	 */
	NetworkInfo networkInfo;
	/**
	 * Update dialog that drives the download. The background thread reports back through a Handler
	 * this dialog creates.
	 */
	public class AlertDialogVersion {
		AlertDialog menuDialog;// 菜单Diglog
		private Context context;
		private LayoutInflater mInflater;
		private Handler handler = null;
		public AlertDialogVersion(Context context1) {
			context = context1;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Builds a new dialog and handler on every call. The MENU key dismisses it, and returning
		 * false lets all keys continue normal handling.
		 */
		public void showAlert() {
			View menuView = mInflater.inflate(R.layout.version_dialog, null);
			menuDialog = new AlertDialog.Builder(context).create();
			android.view.Window mWindow = menuDialog.getWindow();
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			menuDialog.setView(menuView, 1, 1, 1, 1);
			menuDialog.onWindowAttributesChanged(lp);
			menuDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_MENU)
						dialog.dismiss();
					return false;
				}
			});

			final Button saveview = (Button) menuView
					.findViewById(R.id.version_confirm);
			final Button version_install=(Button) menuView
					.findViewById(R.id.version_install);
			final TextView version_content=(TextView) menuView
					.findViewById(R.id.version_content);
			saveview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message message = RequestFollows.handle.obtainMessage();
					message.what = 26;
					message.obj = handler;
					RequestFollows.handle.sendMessage(message);
				}
			});
			version_install.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuDialog.dismiss();
					// Opens the file sdpath + "/SSQ.apk" with the package-archive MIME type, so
					// the system installer handles it.
					Intent installIntent = new Intent(Intent.ACTION_VIEW);  
					installIntent.setDataAndType(Uri.fromFile(new File(sdpath + "/SSQ.apk")), "application/vnd.android.package-archive");   
					startActivity(installIntent);
				}
			});
			final Button cancelview = (Button) menuView
					.findViewById(R.id.version_cancel);
			cancelview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuDialog.dismiss();
				}
			});
			// Created on the main thread, so progress messages from the thread update the views
			// safely. Message 0 hides the buttons, 1 shows progress, 2 shows the install button
			// and 3 reports a failure.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
        			case 0:
        				saveview.setVisibility(View.GONE);
        				cancelview.setVisibility(View.GONE);
        				break;
        			case 1:
        				// Integer percentage, computed as
        				// downloadSize*100/Integer.parseInt(versionByte). For example,
        				// 512000*100/2048000 gives 25, shown as "已下载:25%".
        				int res = downloadSize * 100/Integer.parseInt(versionByte);
        				version_content.setText("已下载:" + res + "%");
        				break;
        			case 2:	
        				// Resets the shared counter so a later download starts from zero.
        				downloadSize=0;
        				version_install.setVisibility(View.VISIBLE);
        				break;
        			case 3:	
        				toast.setText("下载出错");
        				toast.show();
        				menuDialog.dismiss();
        				break;
        			}
					super.handleMessage(msg);
				}
			};
			menuDialog.show();
			menuDialog.getWindow().addFlags(33554432);
		}
	}
	/**
	 * Confirmation dialog whose text and confirm action depend on flag. Flag 0 keeps the layout's
	 * text and finishes the activity on confirm.
	 */
	public class AlertDialogkip {
		AlertDialog menuDialog;// 菜单Diglog
		private Context context;
		private LayoutInflater mInflater;
		private int flag=0;
		public AlertDialogkip(Context context1) {
			context = context1;
			mInflater = LayoutInflater.from(context);
		}
		public AlertDialogkip(Context context1,int flag1) {
			context = context1;
			mInflater = LayoutInflater.from(context);
			flag=flag1;
		}
		public void showAlert() {
			View menuView = mInflater.inflate(R.layout.tui_dialog, null);
			menuDialog = new AlertDialog.Builder(context).create();
			android.view.Window mWindow = menuDialog.getWindow();
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			menuDialog.setView(menuView, 1, 1, 1, 1);
			menuDialog.onWindowAttributesChanged(lp);
			menuDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_MENU)
						dialog.dismiss();
					return false;
				}
			});

			final Button saveview = (Button) menuView
					.findViewById(R.id.tui_confirm);
			final TextView tui_content = (TextView) menuView
					.findViewById(R.id.tui_content);
			// Flags 1 and 2 replace the layout's prompt. Any other flag keeps the prompt from
			// tui_dialog.
			if(flag==1){
				tui_content.setText("        确认清除所有选择吗?");
			}else if(flag==2){
				tui_content.setText("   确认删除所选图片或视频吗?");
			}
			saveview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuDialog.dismiss();
					if(flag==1){
						// Leaves delete mode and empties the pending list, then broadcasts
						// "jhbs.selectdelpic.update" so the picture screen redraws without
						// selections.
						GlobalBill.m_boolCanDeleteMedia = false;
						GlobalBill.m_listDeleteMedia.clear();
						context.sendBroadcast(new Intent("jhbs.selectdelpic.update"));
					}else if(flag==2){
						// Shows the shared progress dialog before posting empty message 34 to
						// start deleting the selected media.
						proDialog.setTitle("正在删除");
						proDialog.setMessage("请稍等！");
						proDialog.show();
						RequestFollows.handle.sendEmptyMessage(34);
					} else {
						finish();
					}
				}
			});
			final Button cancelview = (Button) menuView
					.findViewById(R.id.tui_cancel);
			cancelview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuDialog.dismiss();
				}
			});

			menuDialog.show();
			menuDialog.getWindow().addFlags(33554432);
		}
	}
	/**
	 * Avatar picker. Each of the six images maps to an index from 2 to 7, which is sent to the
	 * background thread.
	 */
	public class AlertDialogtou {
		AlertDialog menuDialog;// 菜单Diglog
		private Context context;
		private LayoutInflater mInflater;
		/**
		 * Stays at 0 until an image is tapped. It is a field that showAlert never resets, so
		 * reopening the same instance keeps the earlier choice even though the images show their
		 * defaults.
		 */
		int tuindex = 0;
		public AlertDialogtou(Context context1) {
			context = context1;
			mInflater = LayoutInflater.from(context);
		}

		public void showAlert() {
			View menuView = mInflater.inflate(R.layout.tou_dialog, null);
			menuDialog = new AlertDialog.Builder(context).create();
			android.view.Window mWindow = menuDialog.getWindow();
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			menuDialog.setView(menuView, 1, 1, 1, 1);
			menuDialog.onWindowAttributesChanged(lp);
			menuDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_MENU)
						dialog.dismiss();
					return false;
				}
			});
			final ImageView imgitem1 = (ImageView) menuView
					.findViewById(R.id.imgitem10);
			final ImageView imgitem2 = (ImageView) menuView
					.findViewById(R.id.imgitem20);
			final ImageView imgitem3 = (ImageView) menuView
					.findViewById(R.id.imgitem30);
			final ImageView imgitem4 = (ImageView) menuView
					.findViewById(R.id.imgitem40);
			final ImageView imgitem5 = (ImageView) menuView
					.findViewById(R.id.imgitem50);
			final ImageView imgitem6 = (ImageView) menuView
					.findViewById(R.id.imgitem60);

			imgitem1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap sets the tapped image's selected drawable and resets the other
					// five, so only one appears selected.
					imgitem1.setImageResource(R.drawable.man11);
					imgitem2.setImageResource(R.drawable.man02);
					imgitem3.setImageResource(R.drawable.man03);
					imgitem4.setImageResource(R.drawable.man04);
					imgitem5.setImageResource(R.drawable.man05);
					imgitem6.setImageResource(R.drawable.man06);
					tuindex = 2;
				}
			});
			imgitem2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imgitem1.setImageResource(R.drawable.man011);
					imgitem2.setImageResource(R.drawable.man2);
					imgitem3.setImageResource(R.drawable.man03);
					imgitem4.setImageResource(R.drawable.man04);
					imgitem5.setImageResource(R.drawable.man05);
					imgitem6.setImageResource(R.drawable.man06);
					tuindex = 3;
				}
			});
			imgitem3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imgitem1.setImageResource(R.drawable.man011);
					imgitem2.setImageResource(R.drawable.man02);
					imgitem3.setImageResource(R.drawable.man3);
					imgitem4.setImageResource(R.drawable.man04);
					imgitem5.setImageResource(R.drawable.man05);
					imgitem6.setImageResource(R.drawable.man06);
					tuindex = 4;
				}
			});
			imgitem4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imgitem1.setImageResource(R.drawable.man011);
					imgitem2.setImageResource(R.drawable.man02);
					imgitem3.setImageResource(R.drawable.man03);
					imgitem4.setImageResource(R.drawable.man4);
					imgitem5.setImageResource(R.drawable.man05);
					imgitem6.setImageResource(R.drawable.man06);
					tuindex = 5;
				}
			});
			imgitem5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imgitem1.setImageResource(R.drawable.man011);
					imgitem2.setImageResource(R.drawable.man02);
					imgitem3.setImageResource(R.drawable.man03);
					imgitem4.setImageResource(R.drawable.man04);
					imgitem5.setImageResource(R.drawable.man5);
					imgitem6.setImageResource(R.drawable.man06);
					tuindex = 6;
				}
			});
			imgitem6.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imgitem1.setImageResource(R.drawable.man011);
					imgitem2.setImageResource(R.drawable.man02);
					imgitem3.setImageResource(R.drawable.man03);
					imgitem4.setImageResource(R.drawable.man04);
					imgitem5.setImageResource(R.drawable.man05);
					imgitem6.setImageResource(R.drawable.man6);
					tuindex = 7;
				}
			});
			final Button saveview = (Button) menuView
					.findViewById(R.id.tou_confirm);
			saveview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuDialog.dismiss();
					// The dialog closes either way. An index outside 2 to 7, meaning nothing was
					// tapped, shows a toast instead of sending.
					if (tuindex < 2 || tuindex > 7) {
						toast.setText("请选择头像");
						toast.show();
					} else {
						proDialog.setTitle("正在修改手机用户头像");
						proDialog.setMessage("请稍等！");
						proDialog.show();
						// Message 8 carries the index as a string. For example, tapping the third
						// image sends "4".
						Message message = RequestFollows.handle.obtainMessage();
						message.what = 8;
						message.obj = String.valueOf(tuindex);
						RequestFollows.handle.sendMessage(message);
					}
				}
			});
			final Button cancelview = (Button) menuView
					.findViewById(R.id.tou_cancel);
			cancelview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuDialog.dismiss();
				}
			});
			menuDialog.show();
			menuDialog.getWindow().addFlags(33554432);
		}
	}
	
}
