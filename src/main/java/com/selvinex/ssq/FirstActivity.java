/*
 * Drives the family screen. A row tap posts code 1 with one field of the entry to
 * RequestFollows.handle under a 90-second timeout. A long press copies entry fields into
 * HomeActivity's statics for the rename screen, and refresh posts code 20. Results come back as
 * broadcasts, and the inner receiver dismisses FamilyActivity's shared progress dialog, shows its
 * shared toast and rebuilds the list. The timer and task fields hold at most one pending delayed
 * broadcast: each new schedule cancels the previous pair first, and several receiver branches
 * cancel it.
 */
package com.selvinex.ssq;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;
import com.selvinex.view.MainActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Family list backed by GlobalBill.m_listFamily, where each entry is a ';'-separated string. The
 * receiver rebuilds the list on the broadcasts registered below.
 */
public class FirstActivity extends InstrumentedActivity {
	ListView familylist;
	FirstAdapter firstadapter;
	Button familyrefresh;
	ImageView fadd1;

	/**
	 * Row currently highlighted, kept so the next selection can clear it.
	 */
	View itemView;
	View myselectview;
	List list;
	String registerID;
	FirstUpdateMain firstUpdateMain;
	IntentFilter filter;
	/**
	 * Shared by the item click and the receiver; it holds either the failure timeout or the
	 * delayed dismissal.
	 */
	Timer timer;
	TimerTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family);
		familylist = (ListView) findViewById(R.id.familylist);
		fadd1 = (ImageView) findViewById(R.id.fadd1);
		familyrefresh = (Button) findViewById(R.id.familyrefresh);
		// Registered here and unregistered in onDestroy, so the receiver reacts for the whole life
		// of the activity, not just while it is visible.
		firstUpdateMain = new FirstUpdateMain();
		filter = new IntentFilter();
		filter.addAction("jhbs.device.finish");
		filter.addAction("jhbs.device.finish1");
		filter.addAction("jhbs.device.finishfail");
		filter.addAction("jhbs.deviceuserpic.getok");
		filter.addAction("jhbs.device.freshok");
		filter.addAction("jhbs.tipuser.come");
		filter.addAction("jhbs.unbanddevice.ok");
		filter.addAction("jhbs.unbanddevice.fail");
		filter.addAction("jhbs.unbanddevice.fail1");
		filter.addAction("jhbs.device.pleaseband");
		filter.addAction("jhbs.device.finish10");
		filter.addAction("tab.deviceuserset.fail");
		filter.addAction("tab.index.update");
		filter.addAction("tab.firsthealth.true");
		registerReceiver(firstUpdateMain, filter);
		
		// If JPush init or the registration ID lookup throws, registerID stays null and setup
		// continues.
		try {
			JPushInterface.init(this);
			registerID = JPushInterface.getRegistrationID(this);
		}catch (Exception e) {
			
		}
		

		// The adapter reads the shared list directly; later updates build a new adapter over it
		// instead of notifying this one.
		firstadapter = new FirstAdapter(this, GlobalBill.m_listFamily);
		familylist.setAdapter(firstadapter);

		familylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MainActivity2.freshflag = 1;
				String manmsg = GlobalBill.m_listFamily.get(position);
				itemBackChanged(view);
				FamilyActivity.healthmsg = manmsg;
				FamilyActivity.proDialog.setTitle("正在加载健康主界面");
				FamilyActivity.proDialog.setMessage("请稍等！");
				FamilyActivity.proDialog.show();
				if (task != null) {
					task.cancel();
				}
				if (timer != null) {
					timer.cancel();
				}
				// If nothing cancels this task within 90 seconds, jhbs.device.finishfail is
				// broadcast, which dismisses the dialog and shows a failure toast.
				task = new TimerTask() {
					@Override
					public void run() {
						sendBroadcast(new Intent("jhbs.device.finishfail"));
					}
				};
				// A fresh Timer is needed because a cancelled Timer cannot schedule further tasks.
				timer = new Timer();
				timer.schedule(task, 90 * 1000);
				android.os.Message message = RequestFollows.handle
						.obtainMessage();
				message.what = 1;
				// Field 6 of the entry is sent; an entry with fewer than seven ';'-separated
				// fields throws here.
				message.obj = GlobalBill.m_listFamily.get(position).split(";")[6];
				RequestFollows.handle.sendMessage(message);
			}
		});

		familylist
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						String manmsg = GlobalBill.m_listFamily
								.get(position);
						itemBackChanged(view);
						// Fields 4, 5, 1 and 6 go into HomeActivity's statics, which
						// DeviceUserActivity reads as its baseline names on resume.
						HomeActivity.deviceNickName = manmsg.split(";")[4]; // 终端昵称
						HomeActivity.deviceID = manmsg.split(";")[5]; // 终端名字
						HomeActivity.deviceUserName = manmsg.split(";")[1]; // 用户昵称
						HomeActivity.deviceUserID = manmsg.split(";")[6]; // 用户名字
						Intent intent = new Intent("tab.index.update9");
						sendBroadcast(intent);
						return true;
					}
				});

		fadd1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBroadcast(new Intent("tab.index.update2"));
			}
		});
		familyrefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FamilyActivity.proDialog.setTitle("正在刷新");
				FamilyActivity.proDialog.setMessage("请稍等！");
				FamilyActivity.proDialog.show();
				android.os.Message message = RequestFollows.handle
						.obtainMessage();
				// The dialog shown here is dismissed by whichever receiver branch handles the
				// reply.
				message.what = 20;
				message.obj = GlobalBill.m_stringPhoneNumber;
				RequestFollows.handle.sendMessage(message);
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	private void itemBackChanged(View view) {
		/* 取消上次点击的item的背景为透明 */
		if (itemView == null) {
			itemView = view;
		}
		itemView.setBackgroundColor(android.R.color.transparent);
		/* 改变点击的item的背颜色 */
		view.setBackgroundResource(R.drawable.boder30);
		itemView = view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalBill.m_intCurrentStep = 0;
		MainActivity.healthdate5 = 18;
		// JPush lifecycle calls are paired, onResume here and onPause below.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(firstUpdateMain);
		// Cancels any pending timeout or delayed broadcast so it cannot fire after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	public void getNewHeight() {
		android.view.ViewGroup.LayoutParams params = familylist
				.getLayoutParams();
		// Height comes only from the entry count and divider height: with 3 entries and a 2-pixel
		// divider, 3*6*2 + 2*2 = 40 pixels. Row content plays no part.
		params.height = GlobalBill.m_listFamily.size() * 6
				* familylist.getDividerHeight() + familylist.getDividerHeight()
				* 2;
		familylist.setLayoutParams(params);
	}

	class FirstUpdateMain extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// After rebuilding, the 90-second timeout is swapped for a 3-second task that
			// broadcasts tab.firsthealth.true, whose branch dismisses the dialog, so the dialog
			// from a row tap stays up until then.
			if ("jhbs.device.finish".equals(action)) {
				firstadapter = new FirstAdapter(FirstActivity.this,
						GlobalBill.m_listFamily);
				familylist.setAdapter(firstadapter);
				getNewHeight();
				if (task != null) {
					task.cancel();
				}
				if (timer != null) {
					timer.cancel();
				}
				task = new TimerTask() {
					@Override
					public void run() {
						sendBroadcast(new Intent("tab.firsthealth.true"));
					}
				};
				timer = new Timer();
				timer.schedule(task, 3 * 1000);
			} else if ("jhbs.device.finish1".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("修改成功");
				FamilyActivity.toast.show();
				firstadapter = new FirstAdapter(FirstActivity.this,
						GlobalBill.m_listFamily);
				familylist.setAdapter(firstadapter);
				getNewHeight();
			} else if ("jhbs.device.finishfail".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
					
				}
				try {
					if (task != null) {
						task.cancel();
					}
					if (timer != null) {
						timer.cancel();
					}
				} catch (Exception e) {
				}
				if (GlobalBill.m_listDevice.size() == 0) {
					FamilyActivity.toast.setText("请检查有无网络或有无绑定终端");
				} else {
					FamilyActivity.toast.setText("刷新失败");
				}

				FamilyActivity.toast.show();
			} else if ("jhbs.deviceuserpic.getok".equals(action)) {
				firstadapter = new FirstAdapter(FirstActivity.this,
						GlobalBill.m_listFamily);
				familylist.setAdapter(firstadapter);
				getNewHeight();
			} else if ("jhbs.device.freshok".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				// With an empty device list the old adapter stays in place and only the bind
				// prompt is shown.
				if (GlobalBill.m_listDevice.size() == 0) {
					FamilyActivity.toast.setText("请绑定终端");
				} else {
					FamilyActivity.toast.setText("刷新成功");
					firstadapter = new FirstAdapter(FirstActivity.this,
							GlobalBill.m_listFamily);
					familylist.setAdapter(firstadapter);
					getNewHeight();
				}
				FamilyActivity.toast.show();

			} else if ("jhbs.tipuser.come".equals(action)) {
				firstadapter = new FirstAdapter(FirstActivity.this,
						GlobalBill.m_listFamily);
				familylist.setAdapter(firstadapter);
				getNewHeight();
			} else if ("jhbs.unbanddevice.ok".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				firstadapter = new FirstAdapter(FirstActivity.this,
						GlobalBill.m_listFamily);
				familylist.setAdapter(firstadapter);
				getNewHeight();
				FamilyActivity.toast.setText("解除绑定终端成功");
				FamilyActivity.toast.show();
			} else if ("jhbs.unbanddevice.fail".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("解除绑定终端失败");
				FamilyActivity.toast.show();
			} else if ("jhbs.unbanddevice.fail1".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				firstadapter = new FirstAdapter(FirstActivity.this,
						GlobalBill.m_listFamily);
				familylist.setAdapter(firstadapter);
				getNewHeight();
				FamilyActivity.toast.setText("解除绑定终端成功");
				FamilyActivity.toast.show();
			} else if ("jhbs.device.pleaseband".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				// 请绑定终端
				FamilyActivity.toast.setText("请绑定终端");
				FamilyActivity.toast.show();
			} else if ("jhbs.device.finish10".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("终端起名成功");
				FamilyActivity.toast.show();
				firstadapter = new FirstAdapter(FirstActivity.this,
						GlobalBill.m_listFamily);
				familylist.setAdapter(firstadapter);
				getNewHeight();
			} else if ("tab.deviceuserset.fail".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("修改失败");
				FamilyActivity.toast.show();
			} else if ("tab.index.update".equals(action)) {
				try {
				if (task != null) {
					task.cancel();
				}
				if (timer != null) {
					timer.cancel();
				}
	
				}catch (Exception e) {
				}
			} else if ("tab.firsthealth.true".equals(action)) {
				// End of the 3-second delay set in the finish branch: the dialog closes and any
				// remaining timer is cancelled.
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				try {
					if (task != null) {
						task.cancel();
					}
					if (timer != null) {
						timer.cancel();
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
