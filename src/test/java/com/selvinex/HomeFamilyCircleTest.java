/*
 * Checks the family circle on the Home tab. The rows show the member name, health goal, terminal
 * name and the avatar loaded from the server. Refresh works, and so does a round trip to the bind
 * screen and back. Tapping a member switches to the Health tab for that user. A second test checks
 * that refresh and member taps end their progress both when calls fail and when the phone is
 * offline.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.selvinex.ssq.R;
import com.selvinex.view.HomeActivity;
import com.selvinex.view.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeFamilyCircleTest extends HomeTestBase {
	@Test
	public void membersWithHealthLineAndAvatarRefreshAndOpenTheirHealth() {
		openHome();
		waitUntil(() -> circle().getChildCount() == 2 && avatar(circle().getChildAt(0)) instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar(circle().getChildAt(0))).getBitmap().getWidth() == 120); // the server's picture, not man1
		View row = circle().getChildAt(0);
		assertEquals("爷爷", text(row, R.id.tview_family_circle_device_user_nickname));
		assertEquals("80", text(row, R.id.tview_family_circle_health_goal));
		assertEquals("卧室", text(row, R.id.tview_family_circle_device_nickname));

		clickForToast(child("FamilyCircle"), R.id.button_refresh, "刷新成功");
		tap(child("FamilyCircle"), R.id.iview_add_binding, "BindedUser");
		tap(child("BindedUser"), R.id.iview_binded_user_back, "FamilyCircle");
		waitUntil(() -> circle().getChildCount() == 2);
		// Tapping the second row sets HomeActivity.userid to that member's id, U02.
		circle().performItemClick(circle().getChildAt(1), 1, 1);
		waitUntil(() -> main.getTabHost().getCurrentTab() == 1);
		assertEquals("U02", HomeActivity.userid);
	}

	@Test
	public void refreshAndMemberTapWithoutNetworkOrWithFailingCallsEndTheirProgress() throws IOException {
		openHome();
		HttpServer broken = garbageServer();
		// The refresh is made against the server from garbageServer and is expected to fail with a
		// prompt.
		clickForToast(child("FamilyCircle"), R.id.button_refresh, "刷新失败");
		// Clears the refresh toast, so the wait below only sees the prompt from the member tap.
		ShadowToast.reset();
		circle().performItemClick(circle().getChildAt(0), 0, 0);
		waitToast("获取健康数据失败");
		backToStandIn(broken);

		online(false);
		clickForToast(child("FamilyCircle"), R.id.button_refresh, "请打开网络连接");
		ShadowToast.reset();
		circle().performItemClick(circle().getChildAt(0), 0, 0);
		waitToast("请打开网络连接");
		assertFalse(MainActivity.proDialog.isShowing());
	}

	/**
	 * Returns the drawable of a row's avatar image view.
	 */
	static Drawable avatar(View row) {
		return ((ImageView) row.findViewById(R.id.iview_family_circle_device_user_head_portrait)).getDrawable();
	}
}
