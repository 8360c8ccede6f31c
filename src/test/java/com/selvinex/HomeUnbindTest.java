/*
 * Unbinds the first device from the bound-device screen reached from the family circle. A confirm
 * made without network gives the network prompt. A second confirm with network succeeds. PHONE's
 * binds on the server are then empty, and the circle has no rows after going back.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.selvinex.ssq.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeUnbindTest extends HomeTestBase {
	@Test
	public void unbindAsksThenTheCircleNoLongerShowsTheDevice() {
		openHome();
		// The circle has two rows before the unbind; the last line expects zero.
		assertEquals(2, circle().getCount());
		ListView devices = (ListView) tap(child("FamilyCircle"), R.id.iview_add_binding, "BindedUser").findViewById(R.id.lview_binded_device);
		devices.getChildAt(0).findViewById(R.id.iview_binded_user_delete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		online(false);
		// Earlier toasts are cleared so that waitToast only sees the message from this confirm.
		ShadowToast.reset();
		dialog.findViewById(R.id.button_confirm).performClick();
		waitToast("请打开网络连接");
		online(true);
		// The second tap shows the delete dialog again, and the test clicks the confirm button of
		// the dialog it kept from the first tap.
		devices.getChildAt(0).findViewById(R.id.iview_binded_user_delete).performClick();
		ShadowToast.reset();
		dialog.findViewById(R.id.button_confirm).performClick();
		waitToast("解除绑定成功");
		assertTrue(((List<?>) server.phone(PHONE).get("binds")).isEmpty());
		tap(child("BindedUser"), R.id.iview_binded_user_back, "FamilyCircle");
		assertEquals(0, circle().getCount());
	}
}
