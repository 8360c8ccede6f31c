package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Button;

import com.selvinex.ssq.R;
import com.selvinex.view.MediaListActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MediaDeleteTest extends MediaTestBase {
	@Test
	public void selectedUploadsAreDeletedAfterConfirming() throws Exception {
		String a = seed("a.jpg", 1), b = seed("b.mp4", 1), c = seed("c.jpg", 1);
		openList(3);
		thumb(a).performLongClick(); // delete mode; letting go also ticks it
		click(thumb(a));
		click(thumb(b));
		Button delete = child("PictureList").findViewById(R.id.selectpic_delete);
		assertEquals("删除(2)", delete.getText().toString());
		click(delete);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tui_confirm));
		waitToast("删除成功");
		frames();
		assertEquals(c, ((Map<?, ?>) ((List<?>) server.data().get("files")).get(0)).get("name"));
		assertEquals(1, MediaListActivity.nonHeaderIdList.size());
		assertNull(child("PictureList").findViewById(R.id.photo_wall).findViewWithTag(a));
	}
}
