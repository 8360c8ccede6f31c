/*
 * Follows an accepted bind from start to end. The request is sent, the server accepts it, and the
 * answer arrives as a push broadcast that opens the rename screen. There a name is refused when
 * empty, a failing call and an offline phone each end with a prompt, and a valid name is saved to
 * the server and shows up as a third member of the family circle.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.selvinex.ssq.R;

import java.io.IOException;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeDeviceAcceptTest extends HomeTestBase {
	@Test
	public void acceptedBindArrivesByPushAndTheNewDeviceIsNamed() throws IOException {
		openHome();
		tap(child("FamilyCircle"), R.id.iview_add_binding, "BindedUser");
		type(child("BindedUser"), R.id.etext_input_bind_code, "20002");
		clickForToast(child("BindedUser"), R.id.iview_bind_request, "绑定请求已发出");

		// the terminal accepts; the push SDK hands its answer to the app as a custom message
		assertTrue(server.acceptBind(PHONE, "20002"));
		// Action, category and package are set so that the app's push receiver gets the broadcast;
		// the message names terminal 20002.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
				.addCategory("com.selvinex.ssq").setPackage("com.selvinex.ssq")
				.putExtra("cn.jpush.android.MESSAGE", "deviceReplyOK;20002"));
		waitUntil(() -> child("DeviceRename") != null);
		assertEquals("20002", text(child("DeviceRename"), R.id.tview_device_rename_bind_code));
		// The avatar grid fills in asynchronously, so the test waits for its single entry.
		waitUntil(() -> ((GridView) child("DeviceRename").findViewById(R.id.gview_rename_binded_user_head_portrait)).getChildCount() == 1);

		// Finish with no name typed is refused.
		clickForToast(child("DeviceRename"), R.id.iview_device_rename_finish, "请输入合法的终端名称");
		type(child("DeviceRename"), R.id.etext_renamed_device_nickname, "客厅");
		// a failing call and a phone without network end the progress with a prompt
		failingCallAndNoNetworkEndTheProgress(child("DeviceRename"), R.id.iview_device_rename_finish, "给终端起名失败");
		clickForToast(child("DeviceRename"), R.id.iview_device_rename_finish, "给终端起名成功");
		// The name is stored on the phone's second bind entry, at index 1.
		assertEquals("客厅", ((Map<?, ?>) ((List<?>) server.phone(PHONE).get("binds")).get(1)).get("deviceNickName"));
		waitUntil(() -> child("FamilyCircle") != null && circle().getChildCount() == 3);
		assertEquals("客厅", text(circle().getChildAt(2), R.id.tview_family_circle_device_nickname));
	}
}
