/*
 * Reaches the picture upload screen by choosing the camera, writing a 64 by 48 jpeg where the
 * camera intent's EXTRA_OUTPUT points, and returning RESULT_OK to the media tab. One test adds
 * terminal 30003 with an empty nickname, copied from 20002 and bound to PHONE with status 2, and
 * expects its id listed after 10001. The other test sends the picture to the ticked device: it is
 * refused with nothing ticked, the button comes back after a thrown call, and the list finally
 * shows the upload.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ListView;

import com.selvinex.ssq.R;
import com.selvinex.view.MediaListActivity;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MediaUploadPictureTest extends MediaTestBase {
	/** Takes a picture with the camera and returns the upload screen that opens for it. */
	private Activity pictureUploadScreen() throws Exception {
		openMedia();
		chooseSource(R.id.myphoto2);
		// The camera start is recorded on the launcher, main, while the result is handed to the
		// media tab activity.
		Intent camera = ((ShadowActivity) Shadow.extract(main)).getNextStartedActivityForResult().intent;
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		((ShadowActivity) Shadow.extract(media)).receiveResult(camera, Activity.RESULT_OK, null);
		frames();
		return child("PictureUpload");
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aTerminalWithoutANameIsListed() throws Exception {
		synchronized (server) {
			// A copy of 20002's entry, so the new terminal keeps all its other fields.
			Map<String, Object> unnamed = new HashMap<>(device("20002"));
			unnamed.put("deviceID", "30003");
			unnamed.put("deviceNickName", "");
			((List<Object>) server.data().get("devices")).add(unnamed);
			((List<Object>) server.phone(PHONE).get("binds")).add(new HashMap<>(Map.of("deviceID", "30003", "status", "2")));
		}
		ListView devices = pictureUploadScreen().findViewById(R.id.picturelist);
		assertEquals(2, devices.getChildCount());
		// Each row's pic_title2 shows the device id, so the unnamed terminal is shown as 30003.
		assertEquals("[10001, 30003]", List.of(text(devices.getChildAt(0), R.id.pic_title2), text(devices.getChildAt(1), R.id.pic_title2)).toString());
	}

	@Test
	public void cameraPictureGoesToTheChosenDevice() throws Exception {
		Activity upload = pictureUploadScreen();
		ListView devices = upload.findViewById(R.id.picturelist);
		click(devices.getChildAt(0).findViewById(R.id.pic_box)); // the only device comes ticked: untick it
		click(upload.findViewById(R.id.uploadpicok60));
		// With no device ticked, the upload is refused with this toast.
		assertEquals("请先选择用户再上传照片", ShadowToast.getTextOfLatestToast());
		click(devices.getChildAt(0).findViewById(R.id.pic_box));
		HttpServer garbage = garbageServer();
		click(upload.findViewById(R.id.uploadpicok60));
		waitToast("图片上传失败"); // the call threw: the button is back for another try
		backToStandIn(garbage);
		// After the thrown call the button reads 上传 again and is enabled.
		assertEquals("上传 true", ((Button) upload.findViewById(R.id.uploadpicok60)).getText() + " " + upload.findViewById(R.id.uploadpicok60).isEnabled());
		click(upload.findViewById(R.id.uploadpicok60));
		waitToast("图片上传成功");
		List<?> files = (List<?>) server.data().get("files");
		// The upload names only 10001 as its receiver.
		assertEquals("[10001]", ((Map<?, ?>) files.get(0)).get("receiveDevice").toString());
		waitUntil(() -> MediaListActivity.nonHeaderIdList.size() == 1); // the list reloads with the new picture
	}
}
