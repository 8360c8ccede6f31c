package com.selvinex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.selvinex.ssq.R;
import com.selvinex.view.MediaListActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MediaUploadPictureTest extends MediaTestBase {
	@Test
	public void cameraPictureGoesToTheChosenDevice() throws Exception {
		openMedia();
		chooseSource(R.id.myphoto2);
		Intent camera = ((ShadowActivity) Shadow.extract(main)).getNextStartedActivityForResult().intent;
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		((ShadowActivity) Shadow.extract(media)).receiveResult(camera, Activity.RESULT_OK, null);
		frames();
		Activity upload = child("PictureUpload");
		ListView devices = upload.findViewById(R.id.picturelist);
		click(devices.getChildAt(0).findViewById(R.id.pic_box)); // the only device comes ticked: untick it
		click(upload.findViewById(R.id.uploadpicok60));
		assertEquals("请先选择用户再上传照片", ShadowToast.getTextOfLatestToast());
		click(devices.getChildAt(0).findViewById(R.id.pic_box));
		click(upload.findViewById(R.id.uploadpicok60));
		waitToast("图片上传成功");
		List<?> files = (List<?>) server.data().get("files");
		assertEquals("[10001]", ((Map<?, ?>) files.get(0)).get("receiveDevice").toString());
		waitUntil(() -> MediaListActivity.nonHeaderIdList.size() == 1); // the list reloads with the new picture
	}
}
