/*
 * Puts three pictures on the phone, two in DCIM/A and one in Pictures/B, each as a media store row
 * plus a 64 by 48 jpeg file. The select screen opens on folder A. One picture is ticked there, the
 * popup list switches to B, and one more is ticked; the upload screen then sends them. Losing the
 * connection after the first file, and then an unreadable server, each fail with the button
 * enabled again. A third try uploads the rest, making two server files in all.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.util.GlobalBill;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MediaSelectPicturesTest extends MediaTestBase {
	@Test
	public void picturesFromTwoFoldersAreUploaded() throws Exception {
		String[] paths = {"/DCIM/A/a1.jpg", "/DCIM/A/a2.jpg", "/Pictures/B/b1.jpg"};
		for (int i = 0; i < paths.length; i++) {
			File f = new File(GlobalBill.EXTERNAL_STORAGE_PATH + paths[i]);
			ContentValues row = new ContentValues(); // the phone's media store holds it
			// RELATIVE_PATH is the parent folder relative to external storage; for /DCIM/A/a1.jpg
			// it is DCIM/A.
			row.put(MediaStore.Images.Media.RELATIVE_PATH, f.getParent().substring(GlobalBill.EXTERNAL_STORAGE_PATH.length() + 1));
			row.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
			row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
			f.getParentFile().mkdirs();
			// The file itself is written at the path the row describes.
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
		}
		openMedia();
		chooseSource(R.id.myphoto1);
		GridView grid = child("PicturesSelect").findViewById(R.id.id_gridView);
		waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 2); // the folder with most pictures
		click(grid.getChildAt(0).findViewById(R.id.id_item_image));
		// In this setup, position 1 of the popup folder list is B.
		chooseFolder(1);
		assertEquals("B 1张", text(R.id.id_choose_dir) + " " + text(R.id.id_total_count));
		click(grid.getChildAt(0).findViewById(R.id.id_item_image));
		Button ok = child("PicturesSelect").findViewById(R.id.uploadsup3);
		// Two pictures are ticked, one from each folder.
		assertEquals("确定(2)", ok.getText().toString());
		click(ok);
		Button upload = child("PicturesUpload").findViewById(R.id.uploads1);
		ShadowToast.reset();
		// performClick, not click, so the network goes off before frames let the upload work go
		// on; the server ends with one file.
		upload.performClick();
		online(false); // lost while the first picture goes up
		waitToast("上传失败");
		assertEquals(1, ((List<?>) server.data().get("files")).size());
		// After the failure the upload button is enabled again for another try.
		assertTrue(upload.isEnabled());
		online(true);
		HttpServer garbage = garbageServer();
		ShadowToast.reset();
		click(upload);
		// The retry against the unreadable server throws and gives the same failure toast.
		waitToast("上传失败"); // the call threw
		backToStandIn(garbage);
		assertTrue(upload.isEnabled());
		// With the server back, the retry uploads the picture still left, for two files in all.
		click(upload);
		waitToast("全部上传成功");
		assertEquals(2, ((List<?>) server.data().get("files")).size());
	}

	private void chooseFolder(int position) {
		click(child("PicturesSelect").findViewById(R.id.id_bottom_ly));
		// The folder list lives in the latest popup window the application opened.
		ListView dirs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_list_dir);
		dirs.performItemClick(null, position, position);
		frames();
	}

	private String text(int id) {
		return ((TextView) child("PicturesSelect").findViewById(id)).getText().toString();
	}
}
