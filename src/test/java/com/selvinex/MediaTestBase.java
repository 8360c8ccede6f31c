/*
 * Helpers shared by media-tab tests. openMedia logs in, clicks the third tab, and keeps the tab
 * activity in both tab and media. openList adds a wait until the list screen shows a given upload
 * count. seed puts uploads on the server through the app's own PhoneUploadFile call and then
 * backdates them. thumb finds an upload's grid cell by name, and click and frames advance the main
 * looper so views and posted work catch up after each action.
 */
package com.selvinex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.selvinex.device.Device;
import com.selvinex.device.DeviceArray;
import com.selvinex.field.Field;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.photointerface.PhoneUploadFile;
import com.selvinex.ssq.R;
import com.selvinex.view.MainActivity;
import com.selvinex.view.MediaActivity;
import com.selvinex.view.MediaListActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowDialog;

/** Media-tab tests: log in, open the tab "相框" by its indicator, reach the tab's child screens. */
public abstract class MediaTestBase extends AppTestBase {
	protected MediaActivity media;

	protected MediaActivity openMedia() {
		// Tab index 2 is the tab registered as 相框.
		loggedIn(PHONE).getTabWidget().getChildTabViewAt(2).performClick();
		tab = media = (MediaActivity) main.getLocalActivityManager().getActivity("相框");
		frames();
		return media;
	}

	/**
	 * A file the phone uploaded {@code daysAgo} days back (sent as the app's upload does, then dated back on the
	 * server); a name ending in .mp4 makes a video. Returns the name the server stored it under.
	 */
	@SuppressWarnings("unchecked")
	protected String seed(String name, int daysAgo) throws Exception {
		// Videos are 3000 zero bytes; pictures replace this with a jpeg.
		byte[] content = new byte[3000];
		if (!name.endsWith(".mp4")) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			BufferedImage photo = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			Random noise = new Random(1); // a busy picture, as photos are (the app drops files under 1000 bytes)
			// Each of the 160 by 120 pixels gets a random colour from seed 1, so the jpeg is the
			// same on every run.
			for (int i = 0; i < 160 * 120; i++) {
				photo.setRGB(i % 160, i / 160, noise.nextInt());
			}
			ImageIO.write(photo, "jpg", jpeg);
			content = jpeg.toByteArray();
		}
		// The upload is addressed to terminal 10001 only.
		Device device = new Device();
		device.updateFieldValue("deviceID", "10001");
		DeviceArray to = new DeviceArray();
		to.addDevice(device);
		// The content goes Base64-encoded, with the text 0video,,90 for a video and a fixed
		// caption for a picture.
		new PhoneUploadFile(new Field("phoneNumber", PHONE), to, name.endsWith(".mp4") ? "0video,,90" : "我在火星123", name,
				Base64.getEncoder().encodeToString(content)).call(new ReturnMessage());
		// The newest server file is the one just sent, and it is backdated under the server's
		// lock.
		synchronized (server) {
			List<Map<String, Object>> files = (List<Map<String, Object>>) server.data().get("files");
			Map<String, Object> file = files.get(files.size() - 1);
			// The date is set to 9:00 on the day daysAgo back; for example, daysAgo 3 gives
			// 09:00:00 three days before today, in the yyyy-MM-dd HH:mm:ss form.
			file.put("fileUploadTime", LocalDateTime.now().minusDays(daysAgo).withHour(9).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			// Callers keep this server name, because thumb matches it against view tags.
			return (String) file.get("name");
		}
	}

	/** Taps the tab's camera button, then that choice of its dialog: myphoto1 pictures, myphoto2 camera, myphoto3 video. */
	protected void chooseSource(int choice) {
		click(media.findViewById(R.id.pcam));
		click(ShadowDialog.getLatestDialog().findViewById(choice));
	}

	/** Opens the tab and waits until the list screen shows that many uploads. */
	protected void openList(int items) {
		openMedia();
		// nonHeaderIdList is static and null until the list screen builds it, hence the null
		// check; a closed progress means the load has ended.
		waitUntil(() -> MediaListActivity.nonHeaderIdList != null && MediaListActivity.nonHeaderIdList.size() == items
				&& !MainActivity.proDialog.isShowing());
		frames();
	}

	/** The thumbnail of an upload in the list screen's grid. */
	protected View thumb(String name) {
		// The view tagged with the name sits in a grid cell, and its parent holds the grid_item
		// view that takes the clicks.
		return ((View) child("PictureList").findViewById(R.id.photo_wall).findViewWithTag(name).getParent()).findViewById(R.id.grid_item);
	}

	protected void click(View v) {
		v.performClick();
		frames();
	}

	/** Lets layout passes and short delayed work on the main looper run. */
	protected static void frames() {
		// Runs 100 ms of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
