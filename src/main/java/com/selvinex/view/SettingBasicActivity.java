/*
 * Runs the basic settings page that is shown inside SettingMainActivity. It shows the nickname,
 * the version and the cached head portrait, and it posts FirstEvent messages through EventBus when
 * a row is clicked. The version check and the head-portrait upload each run on a new thread
 * through RxJava, and their results come back on the main thread. When the page is started with a
 * "headPortraitIndex" extra, it uploads the bundled portrait picked in HeadPortraitSelectDialog.
 * State is shared through GlobalBill's static user, phone number and progress helpers, and through
 * the m_subscription field.
 */
package com.selvinex.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinex.dialog.HeadPortraitSelectDialog;
import com.selvinex.field.Field;
import com.selvinex.mobilebindinterface.GetPhoneUserHeadPortrait;
import com.selvinex.mobilebindinterface.UpdatePhoneUserInfo;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.ssq.R;
import com.selvinex.util.AppPath;
import com.selvinex.util.Base64Util;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.OnChangedListener;
import com.selvinex.util.SlipButton;
import com.selvinex.util.StringUtil;
import com.selvinex.util.VersionUtil;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The page is the listener for the remind SlipButton, but OnChanged ignores every change.
 */
public class SettingBasicActivity extends Activity implements OnChangedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_basic);

		RelativeLayout rlayoutSettingNickname = (RelativeLayout) findViewById(R.id.rlayout_setting_nickname);
		RelativeLayout rlayoutSettingQuestion = (RelativeLayout) findViewById(R.id.rlayout_setting_question);
		RelativeLayout rlayoutSettingHeadPortrait = (RelativeLayout) findViewById(R.id.rlayout_setting_head_portrait);
		RelativeLayout rlayoutSettingQuit = (RelativeLayout) findViewById(R.id.rlayout_setting_quit);

		SlipButton sButtonRemind = (SlipButton) findViewById(R.id.sbutton_remind);
		RelativeLayout rlayoutSettingVersionCheck = (RelativeLayout) findViewById(R.id.rlayout_setting_version_check);

		sButtonRemind.SetOnChangedListener(this);
		// The switch starts on each time the page is created, and nothing stores its state.
		sButtonRemind.setChecked(true);

		String myncname = GlobalBill.m_user.getFieldValue("phoneUserName");
		// Without a stored nickname, the text from the layout stays in place.
		if (StringUtil.isStringHasValue(myncname)) {
			TextView t = (TextView) findViewById(R.id.tview_setting_nickname);
			t.setText(myncname);
		}

		TextView t = (TextView) findViewById(R.id.tview_setting_version);
		t.setText("版本" + GlobalBill.m_stringCurrentVersion);

		// The cached portrait is shown first, so an upload started below replaces it only after it
		// succeeds.
		loadHeadPortrait();

		Intent intent = this.getIntent();
		if (intent != null) {
			// Only the extra's presence matters. The index itself is read from the static
			// HeadPortraitSelectDialog.headPortraitIndex, so an index of 4 is uploaded as "4", and
			// values below 2 start no upload.
			String temp = intent.getStringExtra("headPortraitIndex");
			if (temp != null) {
				if (HeadPortraitSelectDialog.headPortraitIndex >= 2) {
					observableAsUpdateHeadPortrait(String.valueOf(HeadPortraitSelectDialog.headPortraitIndex));
				}
			}
		}

		// The navigation and dialog events are handled by the container's onEventMainThread.
		// "quiteApplication" and "hasNewVersion" are not matched there.
		rlayoutSettingNickname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new FirstEvent(SettingMainActivity.m_stringGotoUpdateNickname));
			}
		});

		rlayoutSettingQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new FirstEvent(SettingMainActivity.m_stringGotoQuestion));
			}
		});

		rlayoutSettingHeadPortrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new FirstEvent(SettingMainActivity.m_stringDisplayHeadPortrait));
			}
		});

		rlayoutSettingQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new FirstEvent("quiteApplication"));
			}
		});

		rlayoutSettingVersionCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// handleVersion closes this progress when a newer version exists.
				GlobalBill.displayProgressMessage("正在 检查版本更新", "请稍等！");
				observableAsVersion();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time this page becomes visible, the shared step counter is reset to 0.
		GlobalBill.m_intCurrentStep = 0;
	}

	@Override
	public void OnChanged(boolean CheckState) {
	}

	/**
	 * This field is shared by the version check and the head-portrait upload, so starting one
	 * drops the reference to the other.
	 */
	private Subscription m_subscription;

	@Override
	protected void onDestroy() {
		if (m_subscription != null && !m_subscription.isUnsubscribed()) {
			// 为防止内存泄漏，在onDestroy方法里判断做取消订阅的处理。
			m_subscription.unsubscribe();
		}

		super.onDestroy();
	}

	private void observableAsVersion() {
		// Without wifi no version check starts, and the progress gives way to a prompt.
		if (!GlobalBill.isNetworkConnected(getApplicationContext())) {
			GlobalBill.displayPromptMessage("请打开网络连接");
			return;
		}

		// This replaces any earlier subscription. onDestroy cancels only the latest one. An error
		// closes the progress with a failure prompt.
		m_subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				// Checking here skips the blocking work if the subscriber was already cancelled
				// before the new thread ran.
				if (!subscriber.isUnsubscribed()) {
					try {
						// This is a blocking call that compares GlobalBill's float version for
						// this package. Any exception is routed to onError instead of the thread.
						boolean hasnewversion = VersionUtil.hasNewVersion(
								com.selvinex.util.GlobalBill.m_floatCurrentVersion, getPackageName());
						subscriber.onNext(hasnewversion);
						subscriber.onCompleted();
					} catch (Exception e) {
						subscriber.onError(e);
					}
				}
			}
		}).subscribeOn(Schedulers.newThread()) // //指定 subscribe() 发生在新线程
				.observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						GlobalBill.displayPromptMessage("检查版本更新失败");
					}

					@Override
					public void onNext(Boolean b) {
						handleVersion(b);
					}
				});
	}

	/**
	 * This runs on the main thread. A newer version dismisses the progress and is passed on as a
	 * "hasNewVersion" event, and otherwise a prompt is shown.
	 */
	public void handleVersion(boolean b) {
		if (b) {
			GlobalBill.dismissProgress();
			EventBus.getDefault().post(new FirstEvent("hasNewVersion"));
		} else {
			GlobalBill.displayPromptMessage("已是最新版本");
		}
	}

	/**
	 * The image file is named by the phone number. A file of 1024 bytes or less is deleted and not
	 * shown, and a 5000-byte file is decoded into the image view. Any exception is swallowed, so
	 * the layout's default image stays.
	 */
	public void loadHeadPortrait() {
		try {
			String name = AppPath.getPhoneUserHeadPortraitPath(GlobalBill.m_stringPhoneNumber);
			File file = new File(name);
			if (file.exists()) {
				if (file.length() <= 1024) {
					file.delete();
				} else {
					System.out.println("headindex5--" + name);
					ImageView image = (ImageView) this.findViewById(R.id.iview_setting_head_portrait);
					Bitmap bt = BitmapFactory.decodeFile(name);
					image.setImageBitmap(bt);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * This mirrors observableAsVersion, but the work is the upload, and it shows no progress of
	 * its own.
	 */
	private void observableAsUpdateHeadPortrait(final String headPortraitIndex) {
		if (!GlobalBill.isNetworkConnected(getApplicationContext())) {
			GlobalBill.displayPromptMessage("请打开网络连接");
			return;
		}

		m_subscription = Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				if (!subscriber.isUnsubscribed()) {
					try {
						String result = updateHeadPortrait(headPortraitIndex);
						subscriber.onNext(result);
						subscriber.onCompleted();
					} catch (Exception e) {
						subscriber.onError(e);
					}
				}
			}
		}).subscribeOn(Schedulers.newThread()) // //指定 subscribe() 发生在新线程
				.observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// Any exception from updateHeadPortrait ends up as the same failure prompt
						// as a "0" result.
						handleHeadPortrait("0");
					}

					@Override
					public void onNext(String value) {
						handleHeadPortrait(value);
					}
				});
	}

	/**
	 * The progress is dismissed before any prompt. Values "2" to "7" pick the same drawables that
	 * updateHeadPortrait uploaded, and any other non-"0" value keeps the current image but still
	 * reports success.
	 */
	public void handleHeadPortrait(String value) {
		GlobalBill.dismissProgress();
		if ("0".equals(value)) {
			GlobalBill.displayPromptMessage("修改手机用户头像失败");
		} else {
			if ("2".equals(value)) {
				ImageView iv = (ImageView) findViewById(R.id.iview_setting_head_portrait);
				iv.setImageResource(R.drawable.man11);
			} else if ("3".equals(value)) {
				ImageView iv = (ImageView) findViewById(R.id.iview_setting_head_portrait);
				iv.setImageResource(R.drawable.man2);
			} else if ("4".equals(value)) {
				ImageView iv = (ImageView) findViewById(R.id.iview_setting_head_portrait);
				iv.setImageResource(R.drawable.man3);
			} else if ("5".equals(value)) {
				ImageView iv = (ImageView) findViewById(R.id.iview_setting_head_portrait);
				iv.setImageResource(R.drawable.man4);
			} else if ("6".equals(value)) {
				ImageView iv = (ImageView) findViewById(R.id.iview_setting_head_portrait);
				iv.setImageResource(R.drawable.man5);
			} else if ("7".equals(value)) {
				ImageView iv = (ImageView) findViewById(R.id.iview_setting_head_portrait);
				iv.setImageResource(R.drawable.man6);
			}
			GlobalBill.displayPromptMessage("修改手机用户头像成功");
		}
	}

	/**
	 * This runs on a background thread and returns "0" on any failure, or otherwise the index it
	 * was given. The chosen drawable is encoded as a PNG, converted to Base64 and uploaded with
	 * the user's push id and nickname. Then the portrait is downloaded again, and the local file
	 * must exist and hold at least 1024 bytes.
	 */
	public String updateHeadPortrait(String index) {
		Bitmap bm = null;
		Resources res = getResources();
		ReturnMessage msg = new ReturnMessage();
		if ("2".equals(index)) {
			bm = BitmapFactory.decodeResource(res, R.drawable.man11);
		} else if ("3".equals(index)) {
			bm = BitmapFactory.decodeResource(res, R.drawable.man2);
		} else if ("4".equals(index)) {
			bm = BitmapFactory.decodeResource(res, R.drawable.man3);
		} else if ("5".equals(index)) {
			bm = BitmapFactory.decodeResource(res, R.drawable.man4);
		} else if ("6".equals(index)) {
			bm = BitmapFactory.decodeResource(res, R.drawable.man5);
		} else if ("7".equals(index)) {
			bm = BitmapFactory.decodeResource(res, R.drawable.man6);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value of 100.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		String fieldFileData;
		fieldFileData = Base64Util.byteToBase64(baos.toByteArray());
		// The encoded bytes are already in baos, so the bitmap's memory can be released before the
		// network calls.
		if (bm != null) {
			bm.recycle();
		}
		try {
			baos.close();
		} catch (Exception e) {
		}

		String mytel = GlobalBill.m_user.getFieldValue("phoneNumber");
		Field fieldPhoneNumber = new Field("phoneNumber", mytel);
		String fieldFileName = null;

		UpdatePhoneUserInfo updatePhoneUserInfo = new UpdatePhoneUserInfo(fieldPhoneNumber, fieldFileName,
				GlobalBill.m_user.getFieldValue("pushId"), GlobalBill.m_user.getFieldValue("phoneUserName"),
				fieldFileData);
		// Any non-zero result from the upload stops the process before the download.
		int updatepicresult = updatePhoneUserInfo.call(msg);
		if (updatepicresult != 0) {
			return "0";
		}
		// This is the same per-phone path that loadHeadPortrait reads, so a successful download is
		// what a new page instance will show.
		File file1 = new File(AppPath.getPhoneUserHeadPortraitPath(GlobalBill.m_stringPhoneNumber));
		int phonepicresult = -1;
		// The shared m_user's phoneNumber is overwritten with the global phone number before
		// m_user is handed to the download.
		GlobalBill.m_user.updateFieldValue("phoneNumber", GlobalBill.m_stringPhoneNumber);
		GetPhoneUserHeadPortrait getPhoneUserHeadPortrait = new GetPhoneUserHeadPortrait(GlobalBill.m_user);
		phonepicresult = getPhoneUserHeadPortrait.call(msg);
		if (phonepicresult != 0 || !file1.exists() || file1.length() < 1024) {
			return "0";
		}
		// Echoing the index tells handleHeadPortrait which drawable to show, for example "6" shows
		// man5.
		if ("2".equals(index)) {
			return "2";
		} else if ("3".equals(index)) {
			return "3";
		} else if ("4".equals(index)) {
			return "4";
		} else if ("5".equals(index)) {
			return "5";
		} else if ("6".equals(index)) {
			return "6";
		} else if ("7".equals(index)) {
			return "7";
		}

		return "0";
	}
}
