/*
 * Seeds one picture and one video, opens the media list and taps each thumbnail, checking the
 * Intent that each tap starts. The picture goes to PictureContentActivity by its name; that
 * activity is then built from the same Intent to prove the file decodes to a bitmap. The video
 * leaves the app as a typed ACTION_VIEW on its file under VideoSave.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selvinex.ssq.R;
import com.selvinex.util.GlobalBill;
import com.selvinex.view.PictureContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MediaViewTest extends MediaTestBase {
	@Test
	public void aPictureOpensInTheViewerAndAVideoInThePlayer() throws Exception {
		String picture = seed("p.jpg", 1);
		String video = seed("v.mp4", 1);
		openList(2);
		click(thumb(picture));
		Intent view = waitForStarted();
		assertEquals(PictureContentActivity.class.getName() + " " + picture, view.getComponent().getClassName() + " " + view.getStringExtra("name"));
		ImageView shown = Robolectric.buildActivity(PictureContentActivity.class, view).setup().get().findViewById(R.id.piccontent1);
		assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());
		click(thumb(video));
		Intent play = waitForStarted();
		assertEquals(Intent.ACTION_VIEW + " video/mp4 file://" + GlobalBill.EXTERNAL_STORAGE_PATH + "/VideoSave/" + video,
				play.getAction() + " " + play.getType() + " " + play.getData());
	}
}
