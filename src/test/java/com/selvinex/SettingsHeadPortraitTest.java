/*
 * Picks a portrait in the settings page's picker dialog twice. Offline, the pick must end in the
 * no-network toast; online, it must end in the success toast, after which the server holds a
 * Base64 image and the page shows the chosen drawable. pick() opens a fresh dialog each time and
 * reads it back as Robolectric's latest AlertDialog.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.selvinex.ssq.R;

import java.util.Base64;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A head portrait picked in the dialog is sent as Base64, fetched back and shown on the settings page. */
public class SettingsHeadPortraitTest extends SettingsTestBase {
	@Test
	public void pickedPortraitIsUploadedAndShown() {
		openSettings();
		online(false);
		pick(R.id.imgitem30);
		waitToast("请打开网络连接");
		online(true);
		pick(R.id.imgitem30);
		waitToast("修改手机用户头像成功");

		byte[] sent = Base64.getDecoder().decode((String) server.phone(PHONE).get("phoneUserHeadPortrait"));
		// The upload is checked by decoding it and reading its width, 32, rather than by comparing
		// bytes.
		assertEquals(32, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
		ImageView shown = (ImageView) child("SettingBasic").findViewById(R.id.iview_setting_head_portrait);
		assertEquals(R.drawable.man3, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	private void pick(int portrait) {
		child("SettingBasic").findViewById(R.id.rlayout_setting_head_portrait).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(picker.isShowing());
		picker.findViewById(portrait).performClick();
		picker.findViewById(R.id.tou_confirm).performClick();
	}
}
