package com.selvinex;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.selvinex.ssq.R;

import java.util.Map;

import org.junit.Test;

public class HomeDeviceUserTest extends HomeTestBase {
	@Test
	public void longPressEditsDeviceAndUserNamesAndRefusesEmptyOnes() {
		openHome(false);
		waitUntil(() -> circle().getChildCount() == 2);
		circle().getOnItemLongClickListener().onItemLongClick(circle(), circle().getChildAt(0), 0, 0);
		waitUntil(() -> screen("DeviceUser") != null);
		assertEquals("卧室", ((EditText) screen("DeviceUser").findViewById(R.id.etext_input_device_nickname)).getText().toString());
		assertEquals("爷爷", ((EditText) screen("DeviceUser").findViewById(R.id.etext_input_device_user_nickname)).getText().toString());

		type("DeviceUser", R.id.etext_input_device_nickname, "");
		type("DeviceUser", R.id.etext_input_device_user_nickname, " ");
		clickForToast("DeviceUser", R.id.button_update_device_user, "请输入终端昵称或终端用户昵称");
		type("DeviceUser", R.id.etext_input_device_nickname, "主卧");
		type("DeviceUser", R.id.etext_input_device_user_nickname, "大山");
		clickForToast("DeviceUser", R.id.button_update_device_user, "修改成功");
		waitUntil(() -> screen("FamilyCircle") != null && circle().getChildCount() == 2);
		assertEquals("大山", ((TextView) circle().getChildAt(0).findViewById(R.id.tview_family_circle_device_user_nickname)).getText().toString());
		assertEquals("主卧", ((TextView) circle().getChildAt(1).findViewById(R.id.tview_family_circle_device_nickname)).getText().toString());
		assertEquals("大山", ((Map<?, ?>) server.phone(PHONE).get("userNickNames")).get("U01"));
	}
}
