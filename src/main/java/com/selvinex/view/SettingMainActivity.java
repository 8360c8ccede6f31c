/*
 * Hosts the settings child activities inside the LinearLayout myviewgroup5, starting with
 * SettingBasicActivity. It registers with EventBus in onCreate and unregisters in onDestroy. When
 * a FirstEvent arrives, it either swaps the child (destroying the other children, clearing the
 * layout and starting the new one) or shows the head-portrait dialog. In the background it
 * downloads the user's portrait if none is cached, and if one becomes available while SettingBasic
 * is current, it restarts that child so the image is loaded again.
 */
package com.selvinex.view;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.selvinex.dialog.HeadPortraitSelectDialog;
import com.selvinex.mobilebindinterface.GetPhoneUserHeadPortrait;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.ssq.R;
import com.selvinex.util.AppPath;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;

import de.greenrobot.event.EventBus;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingMainActivity extends ActivityGroup {
	
	/**
	 * These are the message keys shared with the children, which post them as FirstEvent text and
	 * compare them here with equals.
	 */
	public static final String m_stringGotoUpdateNickname = "gotoUpdateNickname";
	public static final String m_stringGotoQuestion = "gotoQuestion";
	public static final String m_stringGotoSettingBasic = "gotoSettingBasic";
	public static final String m_stringUpdateHeadPortrait = "updateHeadPortrait";
	public static final String m_stringDisplayHeadPortrait = "displayHeadPortrait";

	/**
	 * The dialog is built once in onCreate and shown again on each displayHeadPortrait event.
	 */
	AlertDialog headPortraitSelectDialog;

	/**
	 * Every child id in the list except the given one is destroyed and finished. An id outside the
	 * list, such as "SettingAll", destroys all three, while "SettingQuestion" destroys only
	 * SettingNickname and SettingBasic.
	 */
	public void destroyUndisplayedActivity(String currentActivityName) {
		String[] allActivityName = { "SettingNickname", "SettingQuestion", "SettingBasic", };

		for (int i = 0, length = allActivityName.length; i < length; ++i) {
			if (!currentActivityName.equals(allActivityName[i])) {
				getLocalActivityManager().destroyActivity(allActivityName[i], true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.viewgroup5);
		// Registering before the first child starts ensures its events reach onEventMainThread.
		EventBus.getDefault().register(this);

		headPortraitSelectDialog = HeadPortraitSelectDialog.showAlertDialog(this);

		// The child id "SettingBasic" must match the ids used by destroyUndisplayedActivity,
		// onEventMainThread and the getCurrentId check.
		Window subActivity = getLocalActivityManager().startActivity("SettingBasic", new Intent(SettingMainActivity.this, SettingBasicActivity.class));
		((LinearLayout) findViewById(R.id.myviewgroup5)).addView(subActivity.getDecorView());

		// The fetch starts after SettingBasic is current, so handleGetHeadPortrait can find it.
		observableAsGetHeadPortrait();
	}

	/**
	 * With isRemove true, the old child's views are cleared first, so only the new child's window
	 * shows in the layout.
	 */
	public void addIntentToLayoutView(int layoutId, String title, Intent intent, boolean isRemove) {
		if (isRemove) {
			((LinearLayout) findViewById(layoutId)).removeAllViews();
		}
		Window subActivity = getLocalActivityManager().startActivity(title, intent);
		((LinearLayout) findViewById(layoutId)).addView(subActivity.getDecorView());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private Subscription m_subscription;

	@Override
	protected void onDestroy() {
		if (m_subscription != null && !m_subscription.isUnsubscribed()) {
			// 为防止内存泄漏，在onDestroy方法里判断做取消订阅的处理。
			m_subscription.unsubscribe();
		}

		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * greenrobot EventBus delivers FirstEvent here on the main thread. Messages that match no key
	 * are ignored.
	 */
	public void onEventMainThread(FirstEvent event) {
		String stringMsg = event.getMsg();
		if (m_stringGotoUpdateNickname.equals(stringMsg)) {
			destroyUndisplayedActivity("SettingNickname");
			addIntentToLayoutView(R.id.myviewgroup5, "SettingNickname", new Intent(SettingMainActivity.this, SettingNicknameActivity.class), true);
		} else if (m_stringGotoQuestion.equals(stringMsg)) {
			destroyUndisplayedActivity("SettingQuestion");
			addIntentToLayoutView(R.id.myviewgroup5, "SettingQuestion", new Intent(SettingMainActivity.this, SettingQuestionActivity.class), true);
		} else if (m_stringGotoSettingBasic.equals(stringMsg)) {
			destroyUndisplayedActivity("SettingBasic");
			addIntentToLayoutView(R.id.myviewgroup5, "SettingBasic", new Intent(SettingMainActivity.this, SettingBasicActivity.class), true);
		} else if (m_stringDisplayHeadPortrait.equals(stringMsg)) {
			headPortraitSelectDialog.show();
		} else if (m_stringUpdateHeadPortrait.equals(stringMsg)) {
			// Passing "SettingAll" also destroys SettingBasic, so startActivity creates a fresh
			// instance whose onCreate reads the extra and starts the upload.
			destroyUndisplayedActivity("SettingAll");
			Intent intent = new Intent(SettingMainActivity.this, SettingBasicActivity.class);
			intent.putExtra("headPortraitIndex", String.valueOf(HeadPortraitSelectDialog.headPortraitIndex));
			addIntentToLayoutView(R.id.myviewgroup5, "SettingBasic", intent, true);
		}
	}

	/**
	 * With no network this returns silently, and errors in onError are ignored.
	 */
	private void observableAsGetHeadPortrait() {
		if (!GlobalBill.isNetworkConnected(getApplicationContext())) {
			return;
		}

		m_subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
			@Override
			public void call(Subscriber<? super Integer> subscriber) {
				if (!subscriber.isUnsubscribed()) {
					try {
						int result = getPhoneUserHeadPortrait();
						subscriber.onNext(result);
						subscriber.onCompleted();
					} catch (Exception e) {
						subscriber.onError(e);
					}
				}
			}
		}).subscribeOn(Schedulers.newThread()) // //指定 subscribe() 发生在新线程
				.observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
				.subscribe(new Subscriber<Integer>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Integer value) {
						handleGetHeadPortrait(value);
					}
				});
	}

	/**
	 * Returns 1 when a non-empty cached portrait exists, downloading it if needed, and 0
	 * otherwise. A blank, "null" or "null.jpg" fileName returns 0 without any request, and a
	 * zero-length file is deleted and counts as 0.
	 */
	public int getPhoneUserHeadPortrait() {
		int hasHeadPortrait = 0;
		String fileName = GlobalBill.m_user.getFieldValue("fileName");
		if (fileName == null || fileName.trim().isEmpty() || "null".equals(fileName) || "null.jpg".equals(fileName)) {
			return hasHeadPortrait;
		}

		final File file = new File(AppPath.getPhoneUserHeadPortraitPath(GlobalBill.m_stringPhoneNumber));
		if (!file.exists()) {
			ReturnMessage msg = new ReturnMessage();
			// The shared m_user's phoneNumber is set from the global phone number before m_user is
			// passed to the download.
			GlobalBill.m_user.updateFieldValue("phoneNumber", GlobalBill.m_stringPhoneNumber);
			GetPhoneUserHeadPortrait getPhoneUserHeadPortrait = new GetPhoneUserHeadPortrait(GlobalBill.m_user);
			int headPortraitcResult = getPhoneUserHeadPortrait.call(msg);
			if (headPortraitcResult == 0 && file.exists()) {
				if (file.length() == 0) {
					file.delete();
				} else {
					hasHeadPortrait = 1;
				}
			}
		} else if (file.length() == 0) {
			file.delete();
		} else {
			hasHeadPortrait = 1;
		}

		return hasHeadPortrait;
	}

	/**
	 * The child is restarted only when it is SettingBasic, so its onCreate runs loadHeadPortrait
	 * on the new file. If another page is showing, nothing changes.
	 */
	public void handleGetHeadPortrait(int value) {
		if (value == 0) {
			return;
		} else {
			if ("SettingBasic".equals(this.getLocalActivityManager().getCurrentId())) {
				destroyUndisplayedActivity("SettingAll");
				addIntentToLayoutView(R.id.myviewgroup5, "SettingBasic", new Intent(SettingMainActivity.this, SettingBasicActivity.class), true);				
			}
		}
	}
}
