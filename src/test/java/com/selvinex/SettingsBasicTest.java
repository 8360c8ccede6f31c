package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selvinex.ssq.R;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.SlipButton;
import com.selvinex.view.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings page shows the user's name and stored head portrait, flips the reminder switch, checks the version and asks before quitting. */
public class SettingsBasicTest extends SettingsTestBase {
	@Test
	public void basicPageShowsUserAndOffersItsJobs() {
		// Seeded noise makes neighbouring pixels differ, so a match on one pixel below shows the
		// same image came back. Alpha is forced to 0xff so the colours survive the PNG round trip
		// unchanged.
		Bitmap portrait = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		Random random = new Random(1);
		for (int i = 0; i < 64 * 64; i++) {
			portrait.setPixel(i % 64, i / 64, 0xff000000 | random.nextInt(0xffffff));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		portrait.compress(Bitmap.CompressFormat.PNG, 100, png);
		synchronized (server) {
			server.phone(PHONE).put("phoneUserHeadPortrait", Base64.getEncoder().encodeToString(png.toByteArray()));
		}
		openSettings();
		// Polls until the shown bitmap is 64 wide, so the pixel check runs only after the fetched
		// portrait is on screen.
		waitUntil(() -> shownPortrait().getWidth() == 64);
		Activity basic = child("SettingBasic");
		assertEquals(portrait.getPixel(5, 7), shownPortrait().getPixel(5, 7));
		assertEquals("小李", text(basic, R.id.tview_setting_nickname));
		assertEquals("版本" + GlobalBill.m_stringCurrentVersion, text(basic, R.id.tview_setting_version));

		SlipButton remind = (SlipButton) basic.findViewById(R.id.sbutton_remind);
		assertTrue(remind.isChecked());
		remind.performClick();
		assertFalse(remind.isChecked());

		clickForToast(basic, R.id.rlayout_setting_version_check, "已是最新版本");

		// Quit only asks first: the latest AlertDialog must be showing with this text, leading
		// spaces included.
		basic.findViewById(R.id.rlayout_setting_quit).performClick();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		assertEquals("        确认要退出随时亲应用吗?", text(quit, R.id.tui_content));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void versionCheckWithoutNetworkOrWithAnUnreadableVersionEndsItsProgress() {
		Activity basic = openSettings();
		online(false);
		clickForToast(basic, R.id.rlayout_setting_version_check, "请打开网络连接");
		assertFalse(MainActivity.proDialog.isShowing());

		online(true);
		// Overwriting the version record's own version field with this string must make the check
		// fail rather than report a result.
		synchronized (server) {
			((Map<String, Object>) server.data().get("version")).put("version", "1.0.6");
		}
		clickForToast(basic, R.id.rlayout_setting_version_check, "检查版本更新失败");
		assertFalse(MainActivity.proDialog.isShowing());
	}

	private Bitmap shownPortrait() {
		return ((BitmapDrawable) ((ImageView) child("SettingBasic").findViewById(R.id.iview_setting_head_portrait)).getDrawable()).getBitmap();
	}
}
