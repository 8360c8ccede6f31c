package com.selvinex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.selvinex.ssq.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class HomeBindNumberTest extends HomeTestBase {
	@Test
	public void boundDevicesListedAndTypedNumberCheckedThenBindRequested() {
		openHome();
		ListView devices = (ListView) tap(child("FamilyCircle"), R.id.iview_add_binding, "BindedUser").findViewById(R.id.lview_binded_device);
		assertEquals(1, devices.getChildCount());
		View row = devices.getChildAt(0);
		assertEquals("10001", text(row, R.id.tview_binded_user_device_id));
		assertEquals("卧室", text(row, R.id.tview_binded_user_device_nickname));
		assertEquals(2, ((GridView) row.findViewById(R.id.gview_binded_user_head_portrait)).getChildCount());

		type(child("BindedUser"), R.id.etext_input_bind_code, "123");
		clickForToast(child("BindedUser"), R.id.iview_bind_request, "请输入合法的终端序号");
		type(child("BindedUser"), R.id.etext_input_bind_code, "99999");
		clickForToast(child("BindedUser"), R.id.iview_bind_request, "请求绑定失败");
		type(child("BindedUser"), R.id.etext_input_bind_code, "20002");
		clickForToast(child("BindedUser"), R.id.iview_bind_request, "绑定请求已发出");
		assertEquals("1", ((Map<?, ?>) ((List<?>) server.phone(PHONE).get("binds")).get(1)).get("status"));
		clickForToast(child("BindedUser"), R.id.iview_bind_request, "请勿重复发送绑定请求");
	}
}
