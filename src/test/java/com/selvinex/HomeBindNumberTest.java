/*
 * Walks through the bind screen. It lists the bound terminals, then checks a typed terminal number
 * in turn: too short, unknown, offline, accepted, and sent twice. Before the home screen opens,
 * the server sample gets a third bound terminal with no name.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.selvinex.ssq.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class HomeBindNumberTest extends HomeTestBase {
	@Test
	@SuppressWarnings("unchecked")
	public void boundDevicesListedAndTypedNumberCheckedThenBindRequested() {
		// a third terminal, bound and not named yet
		Map<String, Object> unnamed;
		synchronized (server) {
			// Copies terminal 20002's record under the new id 30003 with an empty name, so it
			// keeps 20002's list of users.
			unnamed = new HashMap<>(device("20002"));
			unnamed.put("deviceID", "30003");
			unnamed.put("deviceNickName", "");
			((List<Object>) server.data().get("devices")).add(unnamed);
			((List<Object>) server.phone(PHONE).get("binds")).add(new HashMap<>(Map.of("deviceID", "30003", "status", "2")));
		}
		openHome();
		ListView devices = (ListView) tap(child("FamilyCircle"), R.id.iview_add_binding, "BindedUser").findViewById(R.id.lview_binded_device);
		// The list shows two rows: terminal 10001 and the new terminal 30003.
		assertEquals(2, devices.getChildCount());
		View row = devices.getChildAt(0);
		assertEquals("10001", text(row, R.id.tview_binded_user_device_id));
		assertEquals("卧室", text(row, R.id.tview_binded_user_device_nickname));
		assertEquals(2, ((GridView) row.findViewById(R.id.gview_binded_user_head_portrait)).getChildCount());
		View unnamedRow = devices.getChildAt(1);
		// A terminal with an empty name shows a default label instead.
		assertEquals("智能终端", text(unnamedRow, R.id.tview_binded_user_device_nickname));
		assertEquals(View.VISIBLE, unnamedRow.findViewById(R.id.iview_binded_user_delete).getVisibility());
		// The row shows one avatar for each user of the copied record.
		assertEquals(((List<?>) unnamed.get("users")).size(), ((GridView) unnamedRow.findViewById(R.id.gview_binded_user_head_portrait)).getChildCount());

		type(child("BindedUser"), R.id.etext_input_bind_code, "123");
		clickForToast(child("BindedUser"), R.id.iview_bind_request, "请输入合法的终端序号");
		type(child("BindedUser"), R.id.etext_input_bind_code, "99999");
		clickForToast(child("BindedUser"), R.id.iview_bind_request, "请求绑定失败");
		type(child("BindedUser"), R.id.etext_input_bind_code, "20002");
		online(false);
		clickForToast(child("BindedUser"), R.id.iview_bind_request, "请打开网络连接");
		online(true);
		clickForToast(child("BindedUser"), R.id.iview_bind_request, "绑定请求已发出");
		// The request adds a third bind entry for this phone, at index 2, with status 1.
		assertEquals("1", ((Map<?, ?>) ((List<?>) server.phone(PHONE).get("binds")).get(2)).get("status"));
		// A second send of the same number is refused with a prompt.
		clickForToast(child("BindedUser"), R.id.iview_bind_request, "请勿重复发送绑定请求");
	}
}
