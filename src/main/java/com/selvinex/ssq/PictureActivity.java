/*
 * Shows media items in a grid grouped by date and reacts to a set of broadcasts that drive
 * loading, downloading and deleting. onCreate registers MyUpdatePic for those actions; when
 * 'jhbs.smallpic.load' arrives, the public static nonHeaderIdList is numbered by generateHeaderId,
 * sorted with YMComparator1 and bound to a StickyGridAdapter. Selected filenames live in
 * GlobalBill.m_listDeleteMedia. The delete button only asks for a confirmation dialog by
 * broadcast, and 'jhbs.deluppic.ok' later removes those items from the list and from storage
 * before the selection is cleared. The shared progress dialog and toast belong to FamilyActivity,
 * and onDestroy unregisters the receiver and cancels the timer.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.selvinex.photo.GridItem;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;
import com.selvinex.util.YMComparator1;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PictureActivity extends Activity {
	private GridView gridView;
	/**
	 * Replaced by a new empty list on each onCreate. generateHeaderId returns the same object it
	 * was given, so after a load hasHeaderIdList and this field refer to one list, and removals
	 * through either show in both.
	 */
	public static List<GridItem> nonHeaderIdList;
	// 列表头部查询
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
	// 已分配头部id的图片列表
	List<GridItem> hasHeaderIdList;

	/**
	 * Stays null until the first 'jhbs.smallpic.load' broadcast creates it. Later broadcasts only
	 * call notifyDataSetChanged, because the adapter already holds the shared list.
	 */
	private StickyGridAdapter adapter = null;

	// 当前已分配头部id
	private static int section = 1;

	NetworkInfo networkInfo;

	ConnectivityManager con;

	/**
	 * Static and read by the 'jhbs.downloadfile.ok' branch to pick between the video player and
	 * PictureContentActivity; that branch sets it back to null afterwards.
	 */
	public static GridItem gridItem = null;

	Button selectpic_delete;

	Timer timer;

	TimerTask task;

	MyUpdatePic myUpdatePic;
	IntentFilter filter;
	List<String> images;

	/**
	 * Set to 1 once a grid load has finished without an exception.
	 */
	public static int myflag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture);
		// The thread policy only logs disk and network access on the main thread, while the VM
		// policy kills the process (penaltyDeath) when a leaked SQLite object is detected.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());

		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		gridView = (GridView) findViewById(R.id.photo_wall);
		nonHeaderIdList = new ArrayList<GridItem>();
		selectpic_delete = (Button) findViewById(R.id.selectpic_delete);
		// Starts disabled; 'jhbs.delpicnum.update' enables it once at least one item is selected.
		selectpic_delete.setEnabled(false);

		// Only the first creation while m_boolCanRefreshMediaThumbnail is set shows the shared dialog and
		// sends request 17; later creations skip both.
		if (GlobalBill.m_boolCanRefreshMediaThumbnail) {
			GlobalBill.m_boolCanRefreshMediaThumbnail = false;
			FamilyActivity.proDialog.setTitle("正在加载图片和视频列表");
			FamilyActivity.proDialog.setMessage("请稍等！");
			FamilyActivity.proDialog.show();
			RequestFollows.handle.sendEmptyMessage(17);
		}

		myUpdatePic = new MyUpdatePic();
		filter = new IntentFilter();
		filter.addAction("pic.myupdate.now");
		filter.addAction("jhbs.downloadfile.ok");
		filter.addAction("jhbs.downloadfile.fail");
		filter.addAction("jhbs.smallpic.load");
		filter.addAction("jhbs.delpic.load");
		filter.addAction("jhbs.deluppic.ok");
		filter.addAction("jhbs.deluppic.fail");
		filter.addAction("jhbs.selectdelpic.update");
		filter.addAction("jhbs.morepic.add");
		filter.addAction("jhbs.delpicnum.update");
		filter.addAction("jhbs.familydialog.dismiss");
		filter.addAction("jhbs.familydialog.dismiss1");
		registerReceiver(myUpdatePic, filter);

		// A click deletes nothing itself: with an empty selection it shows a toast, otherwise it
		// broadcasts a request for the confirmation dialog.
		selectpic_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalBill.m_listDeleteMedia.size() == 0) {
					FamilyActivity.toast.setText("请选择图片或视频");
					FamilyActivity.toast.show();
				} else {
					PictureActivity.this.sendBroadcast(new Intent(
							"jhbs.delpicdialog.show"));
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set to 0 each time this screen returns to the foreground; PictureActivity1 sets 5 in its
		// own onResume.
		GlobalBill.m_intCurrentStep = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate. Cancelling the timer drops a pending task
		// that would otherwise set m_boolMediaListCanSlip after the activity is gone.
		unregisterReceiver(myUpdatePic);
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Returns true only when the connectivity service exists and its active network is non-null
	 * and available; it also stores the manager and network info in fields.
	 */
	boolean isNetworkConnected() {
		boolean isAvailable = false;
		con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (con != null) {
			networkInfo = con.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				isAvailable = true;
			}
		}
		return isAvailable;
	}

	/**
	 * Joins the selection into one string such as ";a.jpg;b.mp4;" and drops every grid item whose
	 * filename appears in it. The loop runs from the end so that removing index k does not shift
	 * the items still to be visited. Before any load, hasHeaderIdList is null, and the exception
	 * is caught so nothing is removed.
	 */
	public void removePicFromList() {
		String removepicmsg = ";";
		int length = GlobalBill.m_listDeleteMedia.size();
		if (length > 0) {
			for (int m = 0; m < length; m++) {
				removepicmsg += GlobalBill.m_listDeleteMedia.get(m) + ";";
			}
		}
		try {
			int length1 = this.hasHeaderIdList.size();
			if (length1 > 0) {
				for (int k = length1 - 1; k >= 0; k--) {
					if (removepicmsg.contains(hasHeaderIdList.get(k)
							.getFilename())) {
						hasHeaderIdList.remove(k);
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * For each selected name it tries three files under GlobalBill.EXTERNAL_STORAGE_PATH: for
	 * "clip.mp4" these are SmallPic/clip.jpg, PicSave/clip.mp4 and VideoSave/clip.mp4. Each file
	 * is deleted only if it exists, and the delete results are ignored.
	 */
	public void removeFileFromList() {
		int length = GlobalBill.m_listDeleteMedia.size();
		if (length > 0) {
			for (int m = 0; m < length; m++) {
				String myfilename = GlobalBill.m_listDeleteMedia.get(m).toString();
				File smallPicFile = new File(GlobalBill.EXTERNAL_STORAGE_PATH + "/SmallPic/"
						+ myfilename.replace(".mp4", ".jpg"));
				File picFile = new File(GlobalBill.EXTERNAL_STORAGE_PATH + "/PicSave/" + myfilename);
				File videoFile = new File(GlobalBill.EXTERNAL_STORAGE_PATH + "/VideoSave/"
						+ myfilename);
				if (smallPicFile.exists()) {
					smallPicFile.delete();
				}
				if (picFile.exists()) {
					picFile.delete();
				}
				if (videoFile.exists()) {
					videoFile.delete();
				}
			}
		}
	}

	/**
	 * Gives each distinct getDate() string a section number, in order of first appearance starting
	 * at 1, and items with equal dates share it; for example, dates [d1, d2, d1] give sections 1,
	 * 2, 1. Numbering follows the list order before sorting, so a later sort keeps these numbers.
	 * An empty list is returned unchanged.
	 */
	private List<GridItem> generateHeaderId(List<GridItem> nonHeaderIdList) {
		Map<String, Integer> mHeaderIdMap = new HashMap<String, Integer>();
		int mHeaderId = 1;
		int length = nonHeaderIdList.size();
		if (length > 0) {
			for (ListIterator<GridItem> it = nonHeaderIdList.listIterator(); it
					.hasNext();) {
				GridItem mGridItem = it.next();
				String ymd = mGridItem.getDate(); // 生成年月日的字符串
				if (!mHeaderIdMap.containsKey(ymd)) {
					mGridItem.setSection(mHeaderId);
					mHeaderIdMap.put(ymd, mHeaderId);
					++mHeaderId;
				} else {
					mGridItem.setSection(mHeaderIdMap.get(ymd));
				}
			}
		}
		return nonHeaderIdList;
	}

	class MyUpdatePic extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("pic.myupdate.now".equals(action)) {
				// PictureActivity1 sends this after a successful upload; it is forwarded as
				// message 36 to RequestFollows.handle.
				RequestFollows.handle.sendEmptyMessage(36);
			} else if ("jhbs.downloadfile.ok".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}

				try {
					// Chooses by filename suffix. Names ending in "mp4" are opened with
					// ACTION_VIEW on the file under VideoSave as video/mp4, and if no app can
					// start, the inner catch shows a toast. Any other name opens
					// PictureContentActivity with the filename as extra "name".
					if (gridItem.getFilename().endsWith("mp4")) {
						FamilyActivity.toast.setText("下载成功");
						FamilyActivity.toast.show();
						// 用播放器打开已下载的视频
						try {
							Intent videointent = new Intent(
									Intent.ACTION_VIEW);
							Uri data = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory().getPath()
									+ "/VideoSave/" + gridItem.getFilename()));
							videointent.setDataAndType(data, "video/mp4");
							startActivity(videointent);
						} catch (Exception e) {
							FamilyActivity.toast.setText("请安装视频播放器");
							FamilyActivity.toast.show();
						}

					} else {
						FamilyActivity.toast.setText("下载成功");
						FamilyActivity.toast.show();
						// 打开已下载的图片
						Intent picIntent = new Intent(PictureActivity.this,
								com.selvinex.view.PictureContentActivity.class);
						picIntent.putExtra("name", gridItem.getFilename());
						PictureActivity.this.startActivity(picIntent);
					}
					// Once it is reset, a later download broadcast reaches a null gridItem, and
					// the outer catch absorbs the exception.
					gridItem = null;
				} catch (Exception e) {
				}
			} else if ("jhbs.downloadfile.fail".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("下载失败");
				FamilyActivity.toast.show();
			} else if ("jhbs.smallpic.load".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				try {
					// Numbers and sorts the shared list, then binds a new adapter to the grid.
					hasHeaderIdList = generateHeaderId(nonHeaderIdList);
					Collections.sort(hasHeaderIdList, new YMComparator1());
					adapter = new StickyGridAdapter(PictureActivity.this,
							hasHeaderIdList, gridView);

					gridView.setAdapter(adapter);

					// Both the old task and the old timer are cancelled first, so that only one
					// pending switch of m_boolMediaListCanSlip exists at a time.
					if (task != null) {
						task.cancel();
					}
					if (timer != null) {
						timer.cancel();
					}
					task = new TimerTask() {

						@Override
						public void run() {
							GlobalBill.m_boolMediaListCanSlip = true;
						}
					};
					timer = new Timer();
					// GlobalBill.m_boolMediaListCanSlip becomes true 3000 ms after the grid is set, and it is set
					// from the timer thread.
					timer.schedule(task, 3000l);
					myflag = 1;
				} catch (Exception e) {
				}
			} else if ("jhbs.delpic.load".equals(action)) {
				try {
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}

				// When delete mode is off, the button is hidden and the selection is emptied, so
				// no stale names reach a later deletion.
				if (GlobalBill.m_boolCanDeleteMedia) {
					selectpic_delete.setVisibility(View.VISIBLE);
				} else {
					selectpic_delete.setVisibility(View.GONE);
					GlobalBill.m_listDeleteMedia.clear();
				}
			} else if ("jhbs.deluppic.ok".equals(action)) {
				// Both removals read GlobalBill.m_listDeleteMedia, so they must run before it is
				// cleared.
				PictureActivity.this.removePicFromList();
				PictureActivity.this.removeFileFromList();
				GlobalBill.m_listDeleteMedia.clear();
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("删除成功");
				FamilyActivity.toast.show();
				selectpic_delete.setEnabled(false);
				selectpic_delete.setText("删除");
				selectpic_delete.setBackgroundResource(R.drawable.uphui);
				try {
					// Once every item has been deleted, the button is hidden; a null list (never
					// loaded) leaves it visible.
					if (hasHeaderIdList != null && hasHeaderIdList.size() == 0) {
						selectpic_delete.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}

				adapter.notifyDataSetChanged();
			} else if ("jhbs.deluppic.fail".equals(action)) {
				FamilyActivity.toast.setText("删除失败");
				FamilyActivity.toast.show();
			} else if ("jhbs.selectdelpic.update".equals(action)) {
				adapter.notifyDataSetChanged();
				selectpic_delete.setVisibility(View.GONE);
			} else if ("jhbs.morepic.add".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				try {
					// Renumbers sections over the whole list, including the newly added items, and
					// re-sorts it. The adapter already holds this same list, so notifying it is
					// enough. Setting m_boolNotInLoad marks the load as finished for other code.
					hasHeaderIdList = generateHeaderId(nonHeaderIdList);
					Collections.sort(hasHeaderIdList, new YMComparator1());
					adapter.notifyDataSetChanged();
					GlobalBill.m_boolNotInLoad = true;
				} catch (Exception e) {

				}
			} else if ("jhbs.delpicnum.update".equals(action)) {
				// The label shows the selection count, so three selected names give "删除(3)" and
				// the blue background; zero selections restore the disabled grey state.
				int dellength = GlobalBill.m_listDeleteMedia.size();
				if (dellength > 0) {
					selectpic_delete.setEnabled(true);
					selectpic_delete.setText("删除(" + dellength + ")");
					selectpic_delete.setBackgroundResource(R.drawable.uplan);
					selectpic_delete.setVisibility(View.VISIBLE);
				} else {
					selectpic_delete.setEnabled(false);
					selectpic_delete.setText("删除");
					selectpic_delete.setBackgroundResource(R.drawable.uphui);
				}
			} else if ("jhbs.familydialog.dismiss".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				// Both dismiss actions end a load by closing the dialog and setting
				// m_boolNotInLoad; the "1" variant also tells the user that nothing new was found.
				GlobalBill.m_boolNotInLoad = true;
			} else if ("jhbs.familydialog.dismiss1".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				GlobalBill.m_boolNotInLoad = true;
				FamilyActivity.toast.setText("已经没有新照片或视频了");
				FamilyActivity.toast.show();
			}
		}
	}
}
