/*
 * Records a video on the media screen and sends it to the device twice. The first send goes to a
 * server whose reply makes the upload call throw, so the screen must show the failure toast and
 * restore its button. The second send goes to the normal server, and the stored file record shows
 * what a successful upload carries.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.selvinex.ssq.R;
import com.selvinex.view.MediaActivity;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MediaUploadVideoTest extends MediaTestBase {
	@Test
	public void recordedVideoGoesToTheDevice() throws Exception {
		openMedia();
		chooseSource(R.id.myphoto3);
		click(child("RecordVideo").findViewById(R.id.start_btn1));
		click(child("RecordVideo").findViewById(R.id.start_btn1));
		byte[] video = new byte[5000]; // what the recorder wrote
		video[7] = 42;
		// The test writes the recorder's output itself, at the path the screen uploads from, so
		// the upload button is waited on only after this.
		Files.write(Paths.get(MediaActivity.filePath), video);
		waitUntil(() -> child("VideoUpload").findViewById(R.id.uploadvidok).isEnabled());
		HttpServer garbage = garbageServer();
		click(child("VideoUpload").findViewById(R.id.uploadvidok));
		waitToast("视频上传失败"); // the call threw: the button is back for another try
		backToStandIn(garbage);
		// The button reads "上传" again after the failure, which is what lets the next tap retry the
		// upload.
		assertEquals("上传", ((Button) child("VideoUpload").findViewById(R.id.uploadvidok)).getText().toString());
		click(child("VideoUpload").findViewById(R.id.uploadvidok));
		waitToast("视频上传成功");
		Map<?, ?> file = (Map<?, ?>) ((List<?>) server.data().get("files")).get(0);
		assertEquals("1 0video,,90 [10001]", file.get("fileType") + " " + file.get("fileDescription") + " " + file.get("receiveDevice"));
	}
}
