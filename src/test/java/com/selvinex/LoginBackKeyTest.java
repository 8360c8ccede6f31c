/*
 * Sends a back key to the logged-in launcher, checks the exit dialog's text, and checks that
 * confirming finishes MainActivity.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.selvinex.ssq.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Back at the top level asks to exit and quits on confirm. */
public class LoginBackKeyTest extends AppTestBase {
	@Test
	public void backAsksThenQuits() {
		loggedIn(PHONE).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// The leading spaces belong to the expected dialog text, and the match is exact.
		assertEquals("        确认要退出随时亲应用吗?", text(exit, R.id.tui_content));
		exit.findViewById(R.id.tui_confirm).performClick();
		// isFinishing is true once finish has been called, so the confirm button has ended the
		// launcher.
		assertTrue(main.isFinishing());
	}
}
