/*
 * Drives the screens of the com.selvinex.ssq package from a signed-in FamilyActivity against the
 * test server. It walks the family list, health and sleep pages, the calendar, binding and
 * renaming, settings, photo and video upload, download and delete. Each test starts with login(),
 * which fills the root and home fields that the helpers and app() rely on. Server data is changed
 * only inside synchronized (server), because the server answers from other threads. Many tests end
 * with closeLeavesNoReceiver(), which destroys every started screen and fails if a receiver from
 * that package is still registered.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinex.ssq.CalendarActivity;
import com.selvinex.ssq.FamilyActivity;
import com.selvinex.ssq.HomeActivity;
import com.selvinex.ssq.MainActivity2;
import com.selvinex.ssq.NumberSetActivity;
import com.selvinex.ssq.R;
import com.selvinex.ssq.VideoPlay;
import com.selvinex.ssq.wxapi.WXEntryActivity;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.view.MediaActivity;
import com.selvinex.view.PictureContentActivity;
import com.selvinex.view.SleepHistoryActivity;
import com.selvinex.view.adapter.PictureSelectAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import de.greenrobot.event.EventBus;

/** The previous version's screens (com.selvinex.ssq), started from their root FamilyActivity, through RequestFollows. */
@SuppressWarnings("unchecked")
public class OldScreensTest extends AppTestBase {
	/**
	 * Set by login() and returned by app(); it stays null in tests that never call login().
	 */
	FamilyActivity root;
	HomeActivity home;

	/**
	 * Starts FamilyActivity with a saved sign-in and waits until FirstActivity lists the family (RF job 1). The test's
	 * end destroys it: its onDestroy stops RequestFollows and resets the shared state.
	 */
	ListView login() {
		// Cleared first, so the wait below for two rows sees only what this sign-in fetched and
		// not entries left by an earlier test.
		GlobalBill.m_listFamily.clear();
		root = launch(FamilyActivity.class, "1", PHONE);
		home = (HomeActivity) child(root, "主页");
		ListView list = (ListView) child(home, "FirstActivity").findViewById(R.id.familylist);
		// The adapter is attached asynchronously, so both its presence and its row count are
		// polled.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		return list;
	}

	@Test
	public void loginListsFamily() {
		login();
		// Family entries are ';'-separated strings; field 6 of the first entry holds the member's
		// user ID.
		assertEquals("U01", GlobalBill.m_listFamily.get(0).split(";")[6]);
	}

	/**
	 * Makes the root FamilyActivity the screen the base class's helpers act on.
	 */
	@Override
	protected Activity app() {
		return root;
	}

	/** The first member's health, from the family list: the group and its first page. */
	ActivityGroup openMember() {
		ListView list = login();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Tab 1 is the health group, and the static heart rate is set before the page shows it,
		// which is why the view text is awaited separately below.
		waitUntil(() -> root.getTabHost().getCurrentTab() == 1 && "72".equals(MainActivity2.heartRate));
		ActivityGroup health = (ActivityGroup) root.getCurrentActivity();
		waitUntil(() -> "72".equals(text(child(health, "MainActivity2"), R.id.healthdata1)));
		return health;
	}

	/** Taps the calendar icon of the health group; the old calendar opens over FamilyActivity. */
	ActivityController<CalendarActivity> oldCalendar(ActivityGroup health) {
		health.findViewById(R.id.hcalendar1).performClick();
		return startAsked(CalendarActivity.class);
	}

	@Test
	public void memberOpensHealthAndSleep() {
		LocalDate today = LocalDate.now();
		// A flag for today, so the calendar cell for today is coloured.
		synchronized (server) {
			records("healthFlag").add(new HashMap<>(Map.of("healthCheckTime", today.toString(), "healthFlag", "0", "healthCheckStatus", "2")));
		}
		ActivityGroup health = openMember();
		Activity main2 = child(health, "MainActivity2");
		main2.findViewById(R.id.sleepinfo).performClick();
		waitUntil(() -> child(health, "MainActivity4") != null);
		Activity main4 = child(health, "MainActivity4");
		assertEquals("23:10:00-06:40:00", text(main4, R.id.jietxt2));
		main4.findViewById(R.id.jiels).performClick();
		waitUntil(() -> child(health, "MainActivity") != null);
		assertEquals(7, SleepHistoryActivity.qualityList.size());
		// the calendar shows the member's flags; a picked day reloads the page with the week up to it
		ActivityController<CalendarActivity> calendar = oldCalendar(health);
		// Opaque red marks a day that has a health flag.
		assertEquals(0xFFFF0000, ((ColorDrawable) cell(calendar.get(), today).findViewById(R.id.txtCellLunar).getBackground()).getColor());
		// Focusing a cell is how the calendar takes a picked day; it then closes and the history
		// page reloads for the week up to that day.
		cell(calendar.get(), today).requestFocus();
		closed(calendar);
		// The history reload shows a progress dialog; its dismissal marks the end of the fetch.
		waitUntil(() -> !com.selvinex.view.MainActivity.proDialog.isShowing());
		Activity history = child(health, "MainActivity");
		assertEquals(today.toString(), text(history, R.id.tview_sleep_history_date));
		assertEquals(HealthSleepHistoryTest.day(0) + "  睡眠质量 84", ((TextView) ((ViewGroup) history.findViewById(R.id.mylayout1)).getChildAt(0)).getText().toString());
		// back to the last December before this month, whose flags are fetched when shown
		LocalDate lastDecember = today.minusMonths(today.getMonthValue()).withDayOfMonth(10);
		synchronized (server) {
			records("healthFlag").add(new HashMap<>(Map.of("healthCheckTime", lastDecember.toString(), "healthFlag", "0", "healthCheckStatus", "2")));
		}
		calendar = oldCalendar(health);
		// Paging to that month is what triggers the fetch of its flags, which were added to the
		// server only after the first calendar closed.
		showMonth(calendar.get(), lastDecember);
		assertEquals(0xFFFF0000, ((ColorDrawable) cell(calendar.get(), lastDecember).findViewById(R.id.txtCellLunar).getBackground()).getColor());
		// Back must close the calendar without picking a day.
		calendar.get().onBackPressed();
		closed(calendar);
		health.findViewById(R.id.healman).performClick();
		ListView remind = (ListView) child(health, "MainActivity1").findViewById(R.id.remindlist2);
		waitUntil(() -> remind.getAdapter() != null);
		closeLeavesNoReceiver();
	}

	@Test
	public void signsCalendarPicksTheDayThenRemindersCalendarOpens() {
		ActivityGroup health = openMember();
		child(health, "MainActivity2").findViewById(R.id.juxiinfo1).performClick();
		waitUntil(() -> child(health, "MainActivity3") != null && !com.selvinex.view.MainActivity.proDialog.isShowing());
		Activity signs = child(health, "MainActivity3");
		LinearLayout rows = (LinearLayout) signs.findViewById(R.id.llayout_signs_detection_list);
		// Two rows before a day is picked, one row after the signs page reloads for two days ago,
		// so the reload replaces the rows instead of appending to them.
		assertEquals(2, rows.getChildCount());
		LocalDate twoDaysAgo = LocalDate.now().minusDays(2);
		ActivityController<CalendarActivity> calendar = oldCalendar(health);
		showMonth(calendar.get(), twoDaysAgo);
		cell(calendar.get(), twoDaysAgo).requestFocus();
		closed(calendar);
		waitUntil(() -> !com.selvinex.view.MainActivity.proDialog.isShowing());
		assertEquals(twoDaysAgo.toString(), text(signs, R.id.tview_signs_detection_date));
		assertEquals(1, rows.getChildCount());

		health.findViewById(R.id.healman).performClick();
		// From the reminders page the calendar opens on the current month, titled in the yyyy-MM
		// form of YearMonth.toString().
		assertEquals(YearMonth.now().toString(), text(oldCalendar(health).get(), R.id.txtTitleGregorian));
	}

	/** The old first start: WeChat's answer, then FamilyActivity's com.jhbs.loginclose closes the sign-in screen. */
	@Test
	public void firstStartClosesWeChatScreen() {
		// No saved sign-in here, so FamilyActivity starts the WeChat sign-in route, and the first
		// started Intent feeds WXEntryActivity.
		launch(FamilyActivity.class, "0", "");
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, waitForStarted()).setup().get();
		assertEquals(NumberSetActivity.class.getName(), waitForStarted().getComponent().getClassName());
		// FamilyActivity's broadcast finishes the entry screen later, so isFinishing is polled
		// instead of asserted at once.
		waitUntil(entry::isFinishing);
	}

	@Test
	public void bindBySerial() {
		synchronized (server) {
			((List<Object>) server.data().get("devices")).add(new HashMap<>(Map.of("deviceID", "20001", "deviceNickName", "", "autoAccept", "true", "users", new ArrayList<>())));
		}
		login();
		Activity bind = open(home, child(home, "FirstActivity"), R.id.fadd1, "BindActivity");
		type(bind, R.id.bindt2, "20001");
		clickForToast(bind, R.id.bindi5, "绑定请求已发出");
		assertTrue(server.phone(PHONE).toString().contains("20001"));
		closeLeavesNoReceiver();
	}

	@Test
	public void renameDeviceAndUser() {
		ListView list = login();
		// The long press is delivered through the list's own listener, then the looper is idled so
		// the started screen is in place.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		idle();
		Activity set = child(home, "DeviceUserActivity");
		type(set, R.id.deviceuseret, "客厅");
		type(set, R.id.deviceuseret1, "大山");
		clickForToast(set, R.id.updatedeviceuser, "修改成功");
		// After a successful rename the first family entry holds the new member name in field 1,
		// and the terminal name followed by its device ID later on.
		assertTrue(GlobalBill.m_listFamily.get(0).startsWith("null;大山;") && GlobalBill.m_listFamily.get(0).contains(";客厅;10001;"));
		// a new terminal name with the member's name cleared: a member needs a name, the failure shows at once
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		idle();
		set = child(home, "DeviceUserActivity");
		type(set, R.id.deviceuseret, "书房");
		type(set, R.id.deviceuseret1, "");
		clickForToast(set, R.id.updatedeviceuser, "修改失败");
		// The progress dialog must be closed on failure as well, or the screen would stay blocked.
		assertFalse(com.selvinex.view.MainActivity.proDialog.isShowing());
	}

	/** A terminal that accepted the binding (push: its id, then jhbs.devicereply.ok) gets a name in BindActivity1. */
	@Test
	public void nameNewlyBoundDevice() {
		login();
		// The renamed terminal's ID is read from this static field; the broadcast names no device.
		GlobalBill.m_stringRenameDeviceID = "10001";
		root.sendBroadcast(new Intent("jhbs.devicereply.ok"));
		waitUntil(() -> child(home, "BindActivity1") != null);
		Activity name = child(home, "BindActivity1");
		type(name, R.id.bdot62, "书房");
		// the server refuses a name for a terminal not bound to this phone: the dialog closes with the failure
		GlobalBill.m_stringRenameDeviceID = "20002";
		clickForToast(name, R.id.bdoi5, "修改失败");
		assertFalse(com.selvinex.view.MainActivity.proDialog.isShowing());
		GlobalBill.m_stringRenameDeviceID = "10001";
		clickForToast(name, R.id.bdoi5, "修改成功");
		// Device list entries are "ID;name" strings.
		assertEquals("10001;书房", GlobalBill.m_listDevice.get(0));
	}

	/** FamilyActivity's own dialogs: the avatar picker (RF job 9) and the new-version download (jobs 19, 27). */
	@Test
	public void avatarAndNewVersionDownload() throws Exception {
		File apk = new File(cacheFile("SSQ.apk"));
		// 5000 bytes, so the length checked after the download shows that the whole file arrived.
		Files.write(apk.toPath(), new byte[5000]);
		synchronized (server) {
			((Map<String, Object>) server.data().get("version")).put("apk", apk.getPath());
		}
		login();
		Activity set = child(showTab(3), "SetActivity");
		set.findViewById(R.id.update10).performClick();
		idle();
		Dialog avatars = ShadowDialog.getLatestDialog();
		avatars.findViewById(R.id.imgitem30).performClick();
		avatars.findViewById(R.id.tou_confirm).performClick();
		waitToast("修改手机用户头像成功");
		set.findViewById(R.id.mjiancha).performClick();
		// The wait must skip the avatar dialog, which is still the latest one until the version
		// dialog appears.
		waitUntil(() -> ShadowDialog.getLatestDialog() != avatars && ShadowDialog.getLatestDialog().findViewById(R.id.version_confirm) != null);
		Dialog version = ShadowDialog.getLatestDialog();
		version.findViewById(R.id.version_confirm).performClick();
		waitUntil(() -> version.findViewById(R.id.version_install).getVisibility() == View.VISIBLE);
		// The install button shows only when the download is done, and the file is saved under the
		// external storage path.
		assertEquals(5000, new File(GlobalBill.EXTERNAL_STORAGE_PATH + "/SSQ.apk").length());
	}

	@Test
	public void settingsNicknameAndFeedback() {
		login();
		ActivityGroup set = showTab(3);
		Activity nick = open(set, child(set, "SetActivity"), R.id.updatenichen, "SetActivity1");
		type(nick, R.id.bindt2, "老李");
		clickForToast(nick, R.id.updatenc12, "修改手机用户昵称成功");
		assertEquals("老李", text(child(set, "SetActivity"), R.id.mnichen2));
		// Both the settings screen and the server record must carry the new nickname.
		assertEquals("老李", server.phone(PHONE).get("phoneUserName"));
		Activity question = open(set, child(set, "SetActivity"), R.id.myquestion, "SetActivity2");
		type(question, R.id.wttitle, "标题");
		type(question, R.id.wtcontent, "内容");
		clickForToast(question, R.id.tjwt, "问题提交成功");
		// The submitted question is stored in the server's errors list.
		assertTrue(server.data().get("errors").toString().contains("内容"));
		closeLeavesNoReceiver();
	}

	@Test
	public void cameraPhotoOnWallDownloadDelete() throws Exception {
		login();
		ActivityGroup pictures = showTab(2);
		pictures.findViewById(R.id.pcam).performClick();
		// myphoto2 is the picker's camera choice; the group then stores the path it expects the
		// camera to write.
		ShadowDialog.getLatestDialog().findViewById(R.id.myphoto2).performClick();
		// The camera is not run, so the JPEG is written at that path directly.
		jpeg(ReflectionHelpers.getField(pictures, "m_filePath"));
		// the camera returns
		ReflectionHelpers.callInstanceMethod(pictures, "onActivityResult", ClassParameter.from(int.class, 12),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
		idle();
		Activity upload = child(pictures, "PictureActivity1");
		firstRow(upload, R.id.picturelist);
		clickForToast(upload, R.id.uploadpicok60, "图片上传成功");
		Activity wall = child(pictures, "PictureActivity");
		GridView grid = (GridView) wall.findViewById(R.id.photo_wall);
		// The wall's adapter field is built asynchronously and is read by reflection, so both its
		// existence and its single cell are polled.
		waitUntil(() -> ReflectionHelpers.getField(wall, "adapter") != null && ((BaseAdapter) ReflectionHelpers.getField(wall, "adapter")).getCount() == 1);
		BaseAdapter cells = ReflectionHelpers.getField(wall, "adapter");
		View photo = cells.getView(0, null, grid).findViewById(R.id.grid_item);
		photo.performClick();
		waitToast("下载成功");
		assertEquals(PictureContentActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// a long press enters delete mode; its release is a tap that selects the photo
		photo.performLongClick();
		photo.performClick();
		// Delete mode selects by tap, and the selection lands in a static list that the delete
		// action reads.
		waitUntil(() -> GlobalBill.m_listDeleteMedia.size() == 1);
		wall.findViewById(R.id.selectpic_delete).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.tui_confirm).performClick();
		waitToast("删除成功");
		// The delete removes the file from the server too, leaving no uploads.
		assertEquals(0, uploads());
		closeLeavesNoReceiver();
	}

	/** The current picker (PicturesSelectActivity) hands the picked photos to the old upload screen. */
	@Test
	public void pickedPhotosUpload() throws Exception {
		login();
		ActivityGroup pictures = showTab(2);
		pictures.findViewById(R.id.pcam).performClick();
		// myphoto1 opens the picker, whose static selected set is filled directly with two real
		// JPEG paths.
		ShadowDialog.getLatestDialog().findViewById(R.id.myphoto1).performClick();
		idle();
		PictureSelectAdapter.mSelectedImage.add(jpeg(cacheFile("a.jpg")));
		PictureSelectAdapter.mSelectedImage.add(jpeg(cacheFile("b.jpg")));
		Activity upload = open(pictures, child(pictures, "PictureActivity3"), R.id.uploadsup3, "PictureActivity2");
		firstRow(upload, R.id.picturelist1);
		upload.findViewById(R.id.uploads1).performClick();
		// The upload screen empties the selected set once it is done, which marks the end of both
		// uploads.
		waitUntil(() -> PictureSelectAdapter.mSelectedImage.isEmpty());
		assertEquals(2, uploads());
		closeLeavesNoReceiver();
	}

	/** The current recorder (RecordVideoActivity) hands the video to the old upload screen. */
	@Test
	public void recordedVideoUpload() throws Exception {
		synchronized (server) {
			// a terminal the user has not named yet
			((List<Map<String, Object>>) server.phone(PHONE).get("binds")).get(0).put("deviceNickName", "");
		}
		login();
		ActivityGroup pictures = showTab(2);
		// These three statics are what the recorder leaves for the upload screen; a videotype of 0
		// and a degree of 90 both appear in the file description checked below.
		MediaActivity.filePath = cacheFile("v.mp4");
		MediaActivity.videotype = 0;
		MediaActivity.degree = 90;
		Files.write(Paths.get(MediaActivity.filePath), new byte[5000]);
		// The finish event posted on the default EventBus is what opens VideoActivity in the
		// pictures group.
		EventBus.getDefault().post(new FirstEvent(MediaActivity.m_stringVideoRecordFinish));
		idle();
		Activity upload = child(pictures, "VideoActivity");
		firstRow(upload, R.id.videolist);
		clickForToast(upload, R.id.uploadvidok, "视频上传成功");
		assertEquals(1, uploads());
		assertEquals("0video,,90", ((Map<?, ?>) ((List<?>) server.data().get("files")).get(0)).get("fileDescription"));
		// the downloaded video opens in a player by its file
		Activity wall = child(pictures, "PictureActivity");
		waitUntil(() -> ReflectionHelpers.getField(wall, "adapter") != null && ((BaseAdapter) ReflectionHelpers.getField(wall, "adapter")).getCount() == 1);
		BaseAdapter cells = ReflectionHelpers.getField(wall, "adapter");
		// Earlier toasts are dropped, so the wait below matches only the toast from this tap.
		ShadowToast.reset();
		cells.getView(0, null, (GridView) wall.findViewById(R.id.photo_wall)).findViewById(R.id.grid_item).performClick();
		waitToast("下载成功");
		Intent player = nextStarted();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		// The video is opened by its downloaded file, not by a server URL.
		assertEquals("file", player.getData().getScheme());
		closeLeavesNoReceiver();
	}

	@Test
	public void videoPlayPlaysSavedVideo() throws Exception {
		File video = new File(Environment.getExternalStorageDirectory(), "VideoSave/x.mp4");
		video.getParentFile().mkdirs();
		Files.write(video.toPath(), new byte[2000]);
		// The shadow player plays only sources it has media info for; 60000 is the duration in
		// milliseconds and 0 the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The extra is a bare file name; the screen finds it under VideoSave in external storage,
		// where the file was written above.
		VideoPlay play = Robolectric.buildActivity(VideoPlay.class, new Intent().putExtra("url", "x.mp4")).setup().get();
		Object player = ReflectionHelpers.getField(play, "player");
		// The player object and its MediaPlayer are created asynchronously, so both are polled
		// before isPlaying is checked.
		waitUntil(() -> ReflectionHelpers.getField(player, "mediaPlayer") != null
				&& ((MediaPlayer) ReflectionHelpers.getField(player, "mediaPlayer")).isPlaying());
	}

	/** Closes the app as the test's end does: no screen of the old version stays registered for broadcasts. */
	void closeLeavesNoReceiver() {
		// Each started controller goes through pause, stop and destroy, so every onDestroy runs
		// and unregisters what it registered.
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
		// Emptied after destroying, so the list no longer holds finished controllers.
		started.clear();
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Receivers declared inside a screen class have that screen as their enclosing class;
			// top-level receivers give null and are skipped.
			Class<?> screen = w.broadcastReceiver.getClass().getEnclosingClass();
			// The receiver's toString is the failure message, naming the leftover receiver.
			assertFalse(w.broadcastReceiver.toString(), screen != null && screen.getPackage() == FamilyActivity.class.getPackage());
		}
	}

	/**
	 * Files go under the app's cache directory, so no external path is needed.
	 */
	static String cacheFile(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath();
	}

	/** Writes a photo-like JPEG (noise, so it stays over the app's 1000-byte floor). */
	static String jpeg(String path) throws Exception {
		Bitmap b = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		// Seed 1 makes the noise, and so the JPEG, the same on every run.
		Random r = new Random(1);
		for (int y = 0; y < 120; y++) {
			for (int x = 0; x < 160; x++) {
				// The OR sets the alpha byte, so every pixel is opaque random colour.
				b.setPixel(x, y, r.nextInt() | 0xff000000);
			}
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return path;
	}

	/** Shows the first terminal row of a check-list (one terminal: ticked by the adapter). */
	static void firstRow(Activity a, int list) {
		ListView l = (ListView) a.findViewById(list);
		// Building row 0 is what ticks the single terminal, so the upload that follows has a
		// receiver.
		l.getAdapter().getView(0, null, l);
	}

	/**
	 * Number of files the server holds, read under its lock.
	 */
	int uploads() {
		synchronized (server) {
			return ((List<?>) server.data().get("files")).size();
		}
	}

	ActivityGroup showTab(int index) {
		// Switching the tab makes the new group the current activity; indexes used here are 2 for
		// pictures and 3 for settings.
		root.getTabHost().setCurrentTab(index);
		return (ActivityGroup) root.getCurrentActivity();
	}

	/** Taps a view of screen a and returns the screen next that the group shows then. */
	static Activity open(Activity group, Activity a, int viewId, String next) {
		a.findViewById(viewId).performClick();
		// The tap starts the next screen through posted work, so the main looper runs first.
		idle();
		return child(group, next);
	}

	static void idle() {
		// Runs every task queued on the main looper that is due, including work posted back from
		// background jobs.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
