/*
 * Tapping an upload in the list screen downloads it. A video goes to VideoSave with the bytes seed
 * sent, and a picture goes to PicSave as a 160-pixel-wide image. Without network the tap shows the
 * network prompt and the progress closes.
 */
package com.selvinex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.BitmapFactory;

import com.selvinex.util.GlobalBill;
import com.selvinex.view.MainActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MediaSaveTest extends MediaTestBase {
	@Test
	public void aTappedUploadIsDownloadedIntoTheAppsFolder() throws Exception {
		String picture = seed("p.jpg", 2);
		String video = seed("v.mp4", 2);
		openList(2);
		Path saved = Paths.get(GlobalBill.EXTERNAL_STORAGE_PATH, "VideoSave", video);
		click(thumb(video));
		// Waits for both the saved file and the success toast.
		waitUntil(() -> Files.exists(saved) && "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		// seed sends 3000 zero bytes for a .mp4 name, so the saved video must match them exactly.
		assertArrayEquals(new byte[3000], Files.readAllBytes(saved)); // what was uploaded
		ShadowToast.reset();
		click(thumb(picture));
		waitToast("下载成功"); // once written whole (it exists, empty, from the start)
		// seed's pictures are 160 by 120, so a width of 160 shows that the whole picture was
		// decoded.
		assertEquals(160, BitmapFactory.decodeFile(GlobalBill.EXTERNAL_STORAGE_PATH + "/PicSave/" + picture).getWidth());
	}

	@Test
	public void withoutNetworkATapAsksForOne() throws Exception {
		String picture = seed("p.jpg", 2);
		// Only one picture was seeded in this test, so the list waits for one item.
		openList(1);
		online(false);
		ShadowToast.reset();
		click(thumb(picture));
		waitToast("请打开网络连接");
		assertFalse(MainActivity.proDialog.isShowing());
	}
}
