/*
 * A long press on a family member opens the editor for the terminal name and the user name. Saving
 * is refused when both are blank, even a single space. A failing call and an offline phone each
 * end with a prompt, and a successful save updates both the circle and the server's name map.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;

import com.selvinex.ssq.R;

import java.io.IOException;

import java.util.Map;

import org.junit.Test;

public class HomeDeviceUserTest extends HomeTestBase {
	@Test
	public void longPressEditsDeviceAndUserNamesAndRefusesEmptyOnes() throws IOException {
		openHome();
		waitUntil(() -> circle().getChildCount() == 2);
		// The long-click listener is called directly with the first row.
		circle().getOnItemLongClickListener().onItemLongClick(circle(), circle().getChildAt(0), 0, 0);
		waitUntil(() -> child("DeviceUser") != null);
		assertEquals("卧室", text(child("DeviceUser"), R.id.etext_input_device_nickname));
		assertEquals("爷爷", text(child("DeviceUser"), R.id.etext_input_device_user_nickname));

		type(child("DeviceUser"), R.id.etext_input_device_nickname, "");
		// A lone space counts as empty, so together with the empty terminal name the save is
		// refused.
		type(child("DeviceUser"), R.id.etext_input_device_user_nickname, " ");
		clickForToast(child("DeviceUser"), R.id.button_update_device_user, "请输入终端昵称或终端用户昵称");
		type(child("DeviceUser"), R.id.etext_input_device_nickname, "主卧");
		type(child("DeviceUser"), R.id.etext_input_device_user_nickname, "大山");
		// a failing call and a phone without network end the progress with a prompt
		failingCallAndNoNetworkEndTheProgress(child("DeviceUser"), R.id.button_update_device_user, "修改失败");
		clickForToast(child("DeviceUser"), R.id.button_update_device_user, "修改成功");
		waitUntil(() -> child("FamilyCircle") != null && circle().getChildCount() == 2);
		assertEquals("大山", text(circle().getChildAt(0), R.id.tview_family_circle_device_user_nickname));
		assertEquals("主卧", text(circle().getChildAt(1), R.id.tview_family_circle_device_nickname));
		// The server keeps the user name under U01.
		assertEquals("大山", ((Map<?, ?>) server.phone(PHONE).get("userNickNames")).get("U01"));
	}
}
