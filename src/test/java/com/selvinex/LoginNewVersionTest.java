/*
 * Runs the settings version check twice against the test server. With the server's version data as
 * set up, it expects the up-to-date toast and no offer dialog. With version "1.06" and a 5000-byte
 * temp file as the apk, it expects an offer, a download shown at 100%, and an ACTION_VIEW intent
 * with the package-archive type for the downloaded copy.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.selvinex.ssq.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings' version check: no offer for the same version; a newer one is offered, downloaded and handed to the installer. */
public class LoginNewVersionTest extends SettingsTestBase {
	@SuppressWarnings("unchecked")
	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		Activity basic = openSettings();
		clickForToast(basic, R.id.rlayout_setting_version_check, "已是最新版本");
		// The latest alert dialog is whichever was shown last; the check passes only if it has no
		// version_confirm button.
		assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.version_confirm));

		File apk = File.createTempFile("SSQ", ".apk");
		apk.deleteOnExit();
		// The file holds 5000 zero bytes so that the length of the downloaded copy can be compared
		// with it.
		Files.write(apk.toPath(), new byte[5000]);
		synchronized (server) {
			// The server's version entry is changed in place under its lock.
			Map<String, Object> v = (Map<String, Object>) server.data().get("version");
			v.put("version", "1.06");
			v.put("apk", apk.getPath());
		}
		basic.findViewById(R.id.rlayout_setting_version_check).performClick();
		// The offer comes after a background reply, so the test waits for a dialog that has the
		// confirm button.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.version_confirm) != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.findViewById(R.id.version_confirm).performClick();
		// The install button turns visible when the download has finished.
		waitUntil(() -> offer.findViewById(R.id.version_install).getVisibility() == View.VISIBLE);
		assertEquals("已下载:100%", text(offer, R.id.version_content));
		offer.findViewById(R.id.version_install).performClick();
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer gets the downloaded copy under apps/SSQ.apk, not the temp file; both
		// lengths are 5000.
		assertEquals(5000, new File(install.getData().getPath()).length());
		assertTrue(install.getData().getPath().endsWith("/apps/SSQ.apk"));
	}
}
