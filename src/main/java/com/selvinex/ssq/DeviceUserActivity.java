/*
 * Lets the user rename the selected terminal and its user. onResume loads the current names from
 * HomeActivity's static fields into the two text fields and keeps them as a baseline. The update
 * button compares the trimmed input with that baseline, shows FamilyActivity's shared progress
 * dialog and posts one message to RequestFollows.handle: code 6 for a user-name change, 5 for a
 * terminal-name change, or 30 when both change. Touch dispatch hides the soft keyboard when a
 * press lands outside the focused EditText.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;

public class DeviceUserActivity extends Activity {
	EditText deviceuseret; // 智能终端昵称
	EditText deviceuseret1; // 终端用户昵称
	ImageView deviceuserback;
	Button updatedeviceuser;
	/**
	 * Baselines are filled in onResume, where an empty string means no name is stored, matching
	 * how submitted input is normalised below.
	 */
	String olddevicename = "";
	String olddeviceusername = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deviceuserset);

		deviceuserback = (ImageView) findViewById(R.id.deviceuserback);
		deviceuseret = (EditText) findViewById(R.id.deviceuseret);
		deviceuseret1 = (EditText) findViewById(R.id.deviceuseret1);
		updatedeviceuser = (Button) findViewById(R.id.updatedeviceuser);

		deviceuserback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only broadcasts; the activity does not finish itself here.
				sendBroadcast(new Intent("tab.index.update1"));
			}
		});
		updatedeviceuser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String devicemsg = deviceuseret.getText().toString().trim();
				String usermsg = deviceuseret1.getText().toString().trim();
				// Keyboard hiding is wrapped so that a failure there cannot stop the update from
				// being sent.
				try {
					// 隐藏软键盘
					View view = getCurrentFocus();
					if (view != null) {
						HideSoftInput(view.getWindowToken());
					}
				} catch (Exception e) {
				}

				// Typed "null" is treated like an empty field, mirroring how onResume treats a
				// stored "null" name.
				if (devicemsg.isEmpty() || "null".equals(devicemsg)) {
					devicemsg = "";
				}
				if (usermsg.isEmpty() || "null".equals(usermsg)) {
					usermsg = "";
				}
				// When both values equal their baselines only a toast appears; for example,
				// baselines "" and "Dad" with the same input send nothing.
				if (devicemsg.equals(olddevicename)) {
					if (usermsg.equals(olddeviceusername)) {
						FamilyActivity.toast.setText("请输入新的终端昵称或终端用户昵称");
						FamilyActivity.toast.show();
					} else {
						FamilyActivity.proDialog.setTitle("正在修改");
						FamilyActivity.proDialog.setMessage("请稍等！");
						FamilyActivity.proDialog.show();
						Message message = RequestFollows.handle.obtainMessage();
						message.what = 6;
						message.obj = usermsg;
						RequestFollows.handle.sendMessage(message);
					}
				} else {
					if (usermsg.equals(olddeviceusername)) {
						FamilyActivity.proDialog.setTitle("正在修改");
						FamilyActivity.proDialog.setMessage("请稍等！");
						FamilyActivity.proDialog.show();
						Message message = RequestFollows.handle.obtainMessage();
						message.what = 5;
						message.obj = devicemsg;
						RequestFollows.handle.sendMessage(message);
					} else {
						FamilyActivity.proDialog.setTitle("正在修改");
						FamilyActivity.proDialog.setMessage("请稍等！");
						FamilyActivity.proDialog.show();
						Message message = RequestFollows.handle.obtainMessage();
						// Each name has ";;;" removed before joining, so the separator occurs
						// exactly once; for example, "A;;;B" and "C" become "AB;;;C".
						message.what = 30;
						message.obj = devicemsg.replaceAll(";;;", "") + ";;;"
								+ usermsg.replaceAll(";;;", "");
						RequestFollows.handle.sendMessage(message);
					}
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the initial press is checked, so moves and lifts never hide the keyboard, and the
		// event always goes on to super so the touched view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 是否触摸在指定view上面，对某个控件过滤
	private boolean isHideInput(View v, MotionEvent ev) {
		// Returns true only when an EditText has focus and the press falls strictly outside its
		// window rectangle. For a field at left 100 with width 200, x = 150 gives false, while x =
		// 300, on the edge, gives true. Null or non-EditText focus gives false.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {

				return true;
			}
		}
		return false;
	}

	// 隐藏软键盘
	private void HideSoftInput(IBinder token) {
		// A null token means there is no focused window, so nothing is hidden.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Writes 1 into the shared GlobalBill step value; FirstActivity writes 0 in its own
		// onResume.
		GlobalBill.m_intCurrentStep = 1;
		if (HomeActivity.deviceNickName == null
				|| "".equals(HomeActivity.deviceNickName)
				|| "null".equals(HomeActivity.deviceNickName)) {
			// With no stored nickname the field shows placeholder text while the baseline stays
			// empty, so submitting that text unchanged counts as a new terminal nickname.
			olddevicename = "";
			deviceuseret.setText("智能终端");
		} else {
			olddevicename = HomeActivity.deviceNickName;
			deviceuseret.setText(HomeActivity.deviceNickName);
		}
		if (HomeActivity.deviceUserName == null
				|| "".equals(HomeActivity.deviceUserName)
				|| "null".equals(HomeActivity.deviceUserName)) {
			// When no user name is stored the field is left untouched, so it may still hold
			// earlier text.
			olddeviceusername = "";
		} else {
			olddeviceusername = HomeActivity.deviceUserName;
			deviceuseret1.setText(HomeActivity.deviceUserName);
		}
	}
}
