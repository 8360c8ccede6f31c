/*
 * Uploads the bitmap held in m_SelectedBitmap to the recipients gathered in sendusers. Pressing
 * the button checks that both are present, disables the button and schedules a 200 ms TimerTask
 * that posts message 1 to handle. On the main thread, handle shows the shared dialog and sends
 * message 13 to RequestFollows.handle. Results come back as broadcasts to MyPic; success goes
 * through handle case 0, which frees the bitmap, clears recipients and broadcasts
 * 'pic.myupdate.now' so PictureActivity refreshes its grid.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Upload screen: the user ticks recipients from GlobalBill.m_listDevice, then the bitmap in
 * m_SelectedBitmap is uploaded.
 */
public class PictureActivity1 extends Activity {

	ListView picturelist;
	ImageView uploadpic;
	ImageView uploadheight2;
	Button uploadpicok60;
	Bitmap bitmap;
	/**
	 * Static, so it outlives a single instance; the success path recycles it and sets it to null.
	 */
	public static Bitmap m_SelectedBitmap = null;
	List list;
	MyPic viService;
	IntentFilter filter;
	/**
	 * Recreated empty on every onCreate, so recipients chosen in a previous instance are dropped.
	 */
	public static List<String> sendusers;// 选中要发送的用户
	PictureAdapter1 pictureadapter1;

	Timer timer;

	TimerTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadpicture1);
		picturelist = (ListView) findViewById(R.id.picturelist);
		uploadpic = (ImageView) findViewById(R.id.uploadpic);
		uploadpicok60 = (Button) findViewById(R.id.uploadpicok60);
		uploadheight2 = (ImageView) findViewById(R.id.uploadheight2);

		sendusers = new ArrayList<String>();
		viService = new MyPic();
		filter = new IntentFilter();
		filter.addAction("pic.up.end");
		filter.addAction("jhbs.uploadpic.ok");
		filter.addAction("jhbs.uploadpic.fail");
		registerReceiver(viService, filter);

		uploadpicok60.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sendusers.size() == 0) {
					FamilyActivity.toast.setText("请先选择用户再上传照片");
					FamilyActivity.toast.show();
				} else {
					if (m_SelectedBitmap != null) {
						uploadpicok60.setText("正在上传");
						uploadpicok60.setEnabled(false);
						if (task != null) {
							task.cancel();
						}
						if (timer != null) {
							timer.cancel();
						}
						// The task runs on the timer thread, so it only posts to handle; the
						// dialog work in uploadFile then runs on the main thread that created
						// handle.
						task = new TimerTask() {

							@Override
							public void run() {
								handle.sendEmptyMessage(1);
							}
						};
						timer = new Timer();
						timer.schedule(task, 200l);
					} else {
						FamilyActivity.toast.setText("请拍照后再上传照片");
						FamilyActivity.toast.show();
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalBill.m_intCurrentStep = 5;
		if (m_SelectedBitmap != null) {
			uploadpic.setImageBitmap(m_SelectedBitmap);
		}

		// Rebuilt on every resume from GlobalBill.m_listDevice, so device changes made while
		// paused appear.
		pictureadapter1 = new PictureAdapter1(PictureActivity1.this,
				GlobalBill.m_listDevice);
		picturelist.setAdapter(pictureadapter1);

		int devicelength = GlobalBill.m_listDevice.size();
		if (devicelength > 0) {
			ViewGroup.LayoutParams para = uploadheight2.getLayoutParams();
			// The height is divider height × 61 × device count; for example, a 1 px divider and 3
			// devices give 183 px, with the width fixed at 10.
			para.height = picturelist.getDividerHeight() * 61 * devicelength;
			para.width = 10;
			uploadheight2.setLayoutParams(para);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(viService);
	}

	class MyPic extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Restores the button without any toast, whatever the outcome.
			if ("pic.up.end".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				uploadpicok60.setText("上传");
				uploadpicok60.setEnabled(true);
			} else if ("jhbs.uploadpic.ok".equals(action)) {
				handle.sendEmptyMessage(0);
			} else if ("jhbs.uploadpic.fail".equals(action)) {
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("图片上传失败");
				FamilyActivity.toast.show();
				uploadpicok60.setText("上传");
				uploadpicok60.setEnabled(true);
			}
		}
	}

	public void uploadFile() {
		FamilyActivity.proDialog.setTitle("正在上传照片");
		FamilyActivity.proDialog.setMessage("请稍等！");
		FamilyActivity.proDialog.show();
		RequestFollows.handle.sendEmptyMessage(13);
	}

	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (FamilyActivity.proDialog.isShowing()) {
					FamilyActivity.proDialog.dismiss();
				}
				// Cleared here; PictureActivity sets it to true again 3 s after its next grid
				// load.
				GlobalBill.m_boolMediaListCanSlip = false;
				// The image view is cleared before recycle, so it never draws a recycled bitmap.
				uploadpic.setImageBitmap(null);
				if (m_SelectedBitmap != null) {
					m_SelectedBitmap.recycle();
				}
				m_SelectedBitmap = null;
				sendusers.clear();
				FamilyActivity.toast.setText("图片上传成功");
				FamilyActivity.toast.show();
				System.gc();
				// 发送广播去刷新图片列表
				PictureActivity1.this.sendBroadcast(new Intent("pic.myupdate.now"));
				uploadpicok60.setText("上传");
				uploadpicok60.setEnabled(true);
				break;
			case 1:
				uploadFile();
				break;
			}
		}
	};
}
