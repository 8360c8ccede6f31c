/*
 * Edits the nickname on the SettingNickname page reached from settings. A blank name must leave
 * the page open and the server's phoneUserName as it was. A new name is stored, toasted and shown
 * once the app is back on SettingBasic. A server that answers garbage makes the save fail and
 * keeps the page open.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.EditText;

import com.selvinex.ssq.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A new nickname is saved on the server and shown on the settings page; an empty one is not sent. */
public class SettingsNicknameTest extends SettingsTestBase {
	@Test
	public void nicknameIsSavedAndShown() {
		Activity nickname = tap(openSettings(), R.id.rlayout_setting_nickname, "SettingNickname");
		EditText field = (EditText) nickname.findViewById(R.id.bindt2);
		assertEquals("小李", field.getText().toString());

		// Spaces rather than an empty string, so the test needs the blank check to look past
		// whitespace.
		field.setText("  ");
		nickname.findViewById(R.id.updatenc12).performClick();
		waitUntil(() -> true);
		assertSame(nickname, child("SettingNickname"));
		assertEquals("小李", server.phone(PHONE).get("phoneUserName"));

		field.setText("老李");
		nickname.findViewById(R.id.updatenc12).performClick();
		waitUntil(() -> child("SettingBasic") != null);
		assertEquals("修改手机用户昵称成功", ShadowToast.getTextOfLatestToast());
		assertEquals("老李", server.phone(PHONE).get("phoneUserName"));
		assertEquals("老李", text(child("SettingBasic"), R.id.tview_setting_nickname));
	}

	@Test
	public void nicknameWithAFailingCallShowsTheFailure() throws IOException {
		Activity nickname = tap(openSettings(), R.id.rlayout_setting_nickname, "SettingNickname");
		type(nickname, R.id.bindt2, "老李");
		// Kept so backToStandIn can take the broken server back once the failure toast has shown.
		HttpServer broken = garbageServer();
		clickForToast(nickname, R.id.updatenc12, "修改手机用户昵称失败");
		backToStandIn(broken);
		assertSame(nickname, child("SettingNickname"));
	}
}
