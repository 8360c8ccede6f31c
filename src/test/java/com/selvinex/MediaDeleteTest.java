/*
 * Deletes uploads from the media list screen. A long press on a thumbnail enters delete mode, two
 * of three uploads are ticked and confirmed, and the server keeps only the third while the list
 * shrinks to one. The second test shows that no network and an unreadable reply each end with
 * their toast, a closed progress dialog and the server file still there. confirmDelete holds the
 * click, confirm and checks that both cases share.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.Button;

import com.selvinex.ssq.R;
import com.selvinex.view.MainActivity;
import com.selvinex.view.MediaListActivity;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MediaDeleteTest extends MediaTestBase {
	@Test
	public void selectedUploadsAreDeletedAfterConfirming() throws Exception {
		String a = seed("a.jpg", 1), b = seed("b.mp4", 1), c = seed("c.jpg", 1);
		openList(3);
		thumb(a).performLongClick(); // delete mode; letting go also ticks it
		click(thumb(a));
		click(thumb(b));
		Button delete = child("PictureList").findViewById(R.id.selectpic_delete);
		// The button counts the ticked uploads, a and b.
		assertEquals("删除(2)", delete.getText().toString());
		click(delete);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tui_confirm));
		waitToast("删除成功");
		frames();
		// The first server file left must be c.
		assertEquals(c, ((Map<?, ?>) ((List<?>) server.data().get("files")).get(0)).get("name"));
		assertEquals(1, MediaListActivity.nonHeaderIdList.size());
		// Grid views are tagged with the upload's name, so no view tagged a means a left the grid.
		assertNull(child("PictureList").findViewById(R.id.photo_wall).findViewWithTag(a));
	}

	@Test
	public void aDeletionThatCannotRunClosesItsProgress() throws Exception {
		String a = seed("a.jpg", 1);
		openList(1);
		thumb(a).performLongClick();
		click(thumb(a));
		online(false);
		confirmDelete("请打开网络连接");
		online(true);
		HttpServer garbage = garbageServer();
		confirmDelete("删除失败");
		backToStandIn(garbage);
		// Neither failed attempt removed the file from the server.
		assertEquals(1, ((List<?>) server.data().get("files")).size());
	}

	private void confirmDelete(String toast) {
		click(child("PictureList").findViewById(R.id.selectpic_delete));
		// The reset comes after the delete tap and before the confirm, so the awaited toast is the
		// confirm's.
		ShadowToast.reset();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tui_confirm));
		waitToast(toast);
		assertFalse(MainActivity.proDialog.isShowing());
	}
}
