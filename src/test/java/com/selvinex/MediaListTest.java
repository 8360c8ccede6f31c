/*
 * Checks how the media list pages uploads by date, and its failure paths. Five uploads are seeded
 * 1, 1, 3, 9 and 16 days back. The first page shows three of them, with headers for 1 and 3 days
 * ago. Each pull-up feeds the grid's scroll listener a scroll to the end and then idle, and loads
 * more until five are shown and no more are flagged. headers() reads the day headers only from
 * laid-out grid children, so the tall screen keeps them all on screen.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.view.MainActivity;
import com.selvinex.view.MediaListActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@Config(qualifiers = "h1000dp") // a tall phone: all of the grid on screen
public class MediaListTest extends MediaTestBase {
	@Test
	public void uploadsShowByDayAndPullUpLoadsOlderOnesUntilNoneAreLeft() throws Exception {
		String video = seed("v.mp4", 3);
		for (int days : new int[] {1, 1, 9, 16}) {
			seed("p.jpg", days);
		}
		// The uploads 1, 1 and 3 days back fall inside the first page; those 9 and 16 days back do
		// not.
		openList(3); // the first page: the last 7 days
		// Headers come newest first, one per day; the two uploads from 1 day ago share one header.
		assertEquals("[" + LocalDate.now().minusDays(1) + ", " + LocalDate.now().minusDays(3) + "]", headers().toString());
		// The video's thumbnail is written to SmallPic as a jpg with the same base name; more than
		// 1000 bytes shows real image data was written.
		assertTrue(new File(GlobalBill.EXTERNAL_STORAGE_PATH + "/SmallPic/" + video.replace(".mp4", ".jpg")).length() > 1000);
		// The counts after each pull-up: 4 once the 9-day upload is added, 5 once the 16-day
		// upload is added, and still 5 when a third pull-up finds none left.
		for (int size : new int[] {4, 5, 5}) {
			pullUp();
			loaded(size);
		}
		assertEquals(4, headers().size());
		// The more-media flag is off after a pull-up that returned nothing.
		assertFalse(GlobalBill.m_boolHasMoreMedia);
	}

	@Test
	public void aListThatCannotLoadClosesItsProgress() throws Exception {
		loggedIn(PHONE);
		online(false);
		ShadowToast.reset();
		// Tab 2 is the 相框 tab, as in openMedia.
		main.getTabWidget().getChildTabViewAt(2).performClick();
		tab = (ActivityGroup) main.getLocalActivityManager().getActivity("相框");
		waitToast("请打开网络连接");
		assertFalse(MainActivity.proDialog.isShowing());

		online(true);
		HttpServer garbage = garbageServer();
		EventBus.getDefault().post(new FirstEvent("pictureRefresh")); // the list is rebuilt, as after an upload
		// The rebuild runs against the unreadable server and must still end with the progress
		// closed.
		waitUntil(() -> !MainActivity.proDialog.isShowing());
		backToStandIn(garbage);
		// After the failed load the grid still has an adapter, and the not-in-load flag is back to
		// true.
		assertNotNull(grid().getAdapter());
		assertTrue(GlobalBill.m_boolNotInLoad);
		// only the list shown listens for broadcasts; the one it replaced is gone
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.getBroadcastReceiver().getClass().getEnclosingClass() == MediaListActivity.class).count());
	}

	private void loaded(int items) {
		// The wait also requires a closed progress, so the page load has ended and not just the
		// list's growth.
		waitUntil(() -> MediaListActivity.nonHeaderIdList.size() == items && !MainActivity.proDialog.isShowing());
	}

	private GridView grid() {
		return child("PictureList").findViewById(R.id.photo_wall);
	}

	/** Scrolls to the end and lets go, as the user's finger does. */
	private void pullUp() {
		AbsListView.OnScrollListener scroll = shadowOf(grid()).getOnScrollListener();
		int n = grid().getAdapter().getCount();
		// First visible item 0, n visible, n in total: the listener is told that the last item is
		// on screen.
		scroll.onScroll(grid(), 0, n, n);
		// Idle is reported after the scroll, in the order a finger lifting off produces.
		scroll.onScrollStateChanged(grid(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		frames();
	}

	private List<String> headers() {
		frames();
		List<String> days = new ArrayList<>();
		// Only laid-out children are read, so headers scrolled off screen would be missed.
		for (int i = 0; i < grid().getChildCount(); i++) {
			TextView header = grid().getChildAt(i).findViewById(R.id.header);
			if (header != null) {
				days.add(header.getText().toString());
			}
		}
		return days;
	}
}
