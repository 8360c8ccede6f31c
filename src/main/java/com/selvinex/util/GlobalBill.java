/*
 * Holds app-wide mutable state in static fields: the user, family and device lists, screen size,
 * click and scroll guards, and media deletion flags. It also provides helpers that show prompts
 * and progress through the shared progress dialog and toast on MainActivity. displayPromptMessage
 * and displayProgressMessage each restart one shared timer. After 100 seconds that timer posts
 * message 1 to a static handler, which closes the progress dialog. MainActivity.proDialog and
 * MainActivity.toast must exist before these helpers run.
 */
package com.selvinex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.selvinex.user.User;
import com.selvinex.view.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GlobalBill {
	public static User m_user = new User(); // 用户
	public static List<String> m_listFamily = new ArrayList<String>(); // 家庭
	public static List<String> m_listDevice = new ArrayList<String>(); // 设备
	public static List<String> m_listSleepRemind = new ArrayList<String>(); // 睡眠不佳提醒
	public static int m_intCurrentStep = 0; // 当前步数
	public static List<String> m_listDeviceUserAvatar = new ArrayList<String>(); // 设备对应用户头像
	public static String m_stringPhoneNumber; // 用户手机号
	public static String m_stringRegisterId; // 设备ID
	public static int m_intRefreshPushID = 0; // 推送信息
	public static boolean m_booleanRunning = true;
	public static int m_intScreenWidth = 0; // 屏幕宽度
	public static int m_intScreenHeight = 0; // 屏幕高度
	public static boolean m_boolClickable = true; // 控制click防颤
	public static boolean m_boolCanDeleteMedia = false;
	public static List<String> m_listDeleteMedia = new ArrayList<String>();
	public static boolean m_boolNotInLoad = true; // 是否正在加载裸眼3D的媒体
	public static int m_intWidthMeasureSpec = 0;
	public static int m_intHeightMeasureSpec = 0;
	public static boolean m_boolMediaListCanSlip = true; // 控制GridView上拉，下拉防颤
	public static boolean m_boolHasMoreMedia = true; // 上拉刷新媒体的时候，标示是否还有更多的媒体
	public static float m_floatCurrentVersion = (float) 1.05; // 当前版本号
	public static String m_stringCurrentVersion = "1.0.5";
	public static String m_stringRenameDeviceID = null;
	public static boolean m_boolLoadDeviceUserAvatar = false;
	public static boolean m_boolCanRefreshSignsDetectionData = true;
	public static boolean m_boolCanRefreshMediaThumbnail = true;

	// 微信appID
	public static String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * One timer and one task are shared by every resetTimer call, so only one timeout is pending
	 * at a time.
	 */
	private static Timer m_timer = null;
	private static TimerTask m_timerTask = null;

	/** App外部存储地址 */
	public static final String EXTERNAL_STORAGE_PATH = Environment
			.getExternalStorageDirectory().getPath();
	/** 选择的设备userID */
	public static List<String> m_listSelectedDevice = new ArrayList<String>();

	/**
	 * 重置timer，100秒后执行<br/>
	 */
	public static void resetTimer(final Handler handler) {
		// Cancelling the old timer and task before replacing them means each call restarts a full
		// 100-second countdown, so earlier timeouts do not pile up.
		if (m_timer != null) {
			m_timer.cancel();
		}
		if (m_timerTask != null) {
			m_timerTask.cancel();
		}
		m_timer = new Timer();
		m_timerTask = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer's own thread, so the dismissal is sent through the
				// handler instead of touching the dialog directly.
				handler.sendEmptyMessage(1);
			}
		};
		// The delay is in milliseconds, so 100000 means 100 seconds.
		m_timer.schedule(m_timerTask, 100000);
	}

	/**
	 * 超时后关闭进度框<br/>
	 */
	static final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what == 1, the value resetTimer sends, closes the dialog, and other messages
			// are ignored.
			case 1:
				dismissProgress();
				break;
			}
			super.handleMessage(msg);
		}
	};

	public static void displayPromptMessage(String msg) {
		// A prompt first closes any visible progress dialog, then shows the toast.
		if (MainActivity.proDialog.isShowing()) {
			MainActivity.proDialog.dismiss();
		}
		MainActivity.toast.setText(msg);
		MainActivity.toast.show();
		resetTimer(handler);
	}

	public static void displayProgressMessage(String title, String msg) {
		MainActivity.proDialog.setTitle(title);
		MainActivity.proDialog.setMessage(msg);
		MainActivity.proDialog.show();
		// If nothing calls dismissProgress first, the dialog closes by itself 100 seconds after
		// the latest reset.
		resetTimer(handler);
	}

	public static void dismissProgress() {
		if (MainActivity.proDialog.isShowing()) {
			MainActivity.proDialog.dismiss();
		}
	}

	/**
	 * 是否有网络连接<br>
	 * 
	 * @param context
	 *            Activity
	 * @return boolean
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean connected = false;
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (con != null) {
			NetworkInfo networkInfo = con.getActiveNetworkInfo();
			// Returns true only when an active network exists and reports itself available. A null
			// ConnectivityManager or no active network gives false.
			if (networkInfo != null && networkInfo.isAvailable()) {
				connected = true;
			}
		}
		return connected;
	}

	public static boolean inSleepRemindList(String userID) {
		int length = m_listSleepRemind.size();
		// Linear search over the list. An empty list returns false, and a null userID throws
		// NullPointerException whenever the list is not empty.
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				if (userID.equals(m_listSleepRemind.get(i))) {
					return true;
				}
			}
		}
		return false;
	}

}
