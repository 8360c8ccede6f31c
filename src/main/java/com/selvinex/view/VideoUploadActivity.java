/*
 * Lets the user upload a recorded video to devices picked from a list, showing a thumbnail of the
 * video and an upload button. onResume copies the path from MediaActivity.filePath into the static
 * filePath, builds the thumbnail and sizes the device list. The button's click handler checks the
 * network, the device selection and the path, then observableAsUploadVideo runs uploadVideo on a
 * new thread and passes its result to handleUploadVideo on the main thread. The selected devices
 * live in the shared GlobalBill.m_listSelectedDevice, which is cleared on create and again after a
 * successful upload.
 */
package com.selvinex.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvinex.device.Device;
import com.selvinex.device.DeviceArray;
import com.selvinex.field.Field;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.photointerface.PhoneUploadFile;
import com.selvinex.ssq.R;
import com.selvinex.util.Base64Util;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.view.adapter.SelectedUsersAdapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoUploadActivity extends Activity {
	/**
	 * Kept so onDestroy can unsubscribe, which stops a late upload result from reaching the views
	 * of a destroyed activity.
	 */
	private Subscription m_subscription;
	/**
	 * The timer and its task retry the thumbnail once when the video file is not yet on disk, and
	 * both are cancelled before they are replaced.
	 */
	Timer timer;
	TimerTask task;
	/**
	 * Static, so the path outlives this instance; onResume sets it and a successful upload clears
	 * it.
	 */
	public static String filePath = null;
	Bitmap bitmap;

	public void updateButtonView(int layoutId,String message,boolean isEnable){

		((Button)findViewById(layoutId)).setText(message);
		findViewById(layoutId).setEnabled(isEnable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadvideo);
		// Each new screen starts with no devices selected, because the list is global and may
		// still hold an earlier selection.
		GlobalBill.m_listSelectedDevice.clear();
		((Button)findViewById(R.id.uploadvidok)).setText("上传");
		findViewById(R.id.uploadvidok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalBill.isNetworkConnected(getApplicationContext()) == false) {
					GlobalBill.displayPromptMessage("请打开网络连接");
				}else if (GlobalBill.m_listSelectedDevice.size()==0){
					GlobalBill.displayPromptMessage("请先选择用户再上传视频");
					return;
				}else if(filePath==null||filePath.isEmpty()) {
					GlobalBill.displayPromptMessage("请先录制视频后再上传视频");
					return;
				}else
				{
					// The button stays disabled during the upload so a second tap cannot start a
					// parallel one; handleUploadVideo enables it again on both success and
					// failure.
					updateButtonView(R.id.uploadvidok,"正在上传",false);
					GlobalBill.displayProgressMessage("正在上传视频", "请稍等！");
					observableAsUploadVideo(filePath);
				}
			}
		});
	}

	private void observableAsUploadVideo(final String videoPath)
	{
		final boolean isNetworkConnected = GlobalBill.isNetworkConnected(getApplicationContext());

		if (isNetworkConnected){

			// The upload runs on a fresh thread and its result is observed on the main thread,
			// because handleUploadVideo touches views; an exception thrown in uploadVideo reaches
			// onError and is reported as result -1.
			m_subscription =
					Observable.create(
							new Observable.OnSubscribe<Integer>() {
								@Override
								public void call(Subscriber<? super Integer> subscriber) {
									if (!subscriber.isUnsubscribed()) {
										try {
											int nUploadResult = uploadVideo(videoPath);
											subscriber.onNext(nUploadResult);
											subscriber.onCompleted();
										} catch (Exception e) {
											subscriber.onError(e);
										}
									}
								}
							}
					)
							.subscribeOn(Schedulers.newThread())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(
									new Subscriber<Integer>() {
										@Override
										public void onCompleted() {
										}

										@Override
										public void onError(Throwable e) {
											handleUploadVideo(-1);
										}

										@Override
										public void onNext(Integer nUploadResult) {
											handleUploadVideo(nUploadResult);
										}
									}
							);
		}
	}

	public int uploadVideo(String videoPath)
	{
		Field fieldPhoneNumber = new Field("phoneNumber", GlobalBill.m_stringPhoneNumber);
		DeviceArray deviceArray = new DeviceArray();
		ReturnMessage msg = new ReturnMessage();
		String fileDescription;
		// The description is the type flag, two commas, then MediaActivity.degree; e.g. videotype
		// 1 with degree 90 gives "1video,,90", and any other videotype gives "0video,,90".
		if(MediaActivity.videotype ==1){
			fileDescription = "1video"+",,"+MediaActivity.degree;
		}else{
			fileDescription = "0video"+",,"+MediaActivity.degree;
		}
		String imagebyte = Base64Util.videoToBase64(videoPath, 4194304);
		Base64Util.base64ToFile(videoPath, imagebyte);
		int deviceCount = GlobalBill.m_listSelectedDevice.size();
		// One Device is built per selected entry, with its deviceID taken from the entry's
		// toString.
		for(int i=0;i<deviceCount;i++)
		{
			Device device = new Device();
			device.updateFieldValue("deviceID", GlobalBill.m_listSelectedDevice.get(i).toString());
			deviceArray.addDevice(device);
		}
		PhoneUploadFile phoneUploadFile = new PhoneUploadFile(fieldPhoneNumber,deviceArray,fileDescription,videoPath);
		// The int from PhoneUploadFile.call is returned unchanged; handleUploadVideo treats 0 as
		// success and any other value as failure.
		return phoneUploadFile.call(msg);
	}

	public void handleUploadVideo(int nUploadResult)
	{
		if (nUploadResult == 0)
		{
			((ImageView) findViewById(R.id.uploadvid)).setImageBitmap(null);
			if (bitmap != null) {
				bitmap.recycle();
			}
			bitmap = null;
			filePath = null;
			GlobalBill.m_listSelectedDevice.clear();
			GlobalBill.displayPromptMessage("视频上传成功");
			// Posts "pictureRefresh" on the default EventBus so that subscribers elsewhere can
			// reload.
			EventBus.getDefault().post(new FirstEvent("pictureRefresh"));
			updateButtonView(R.id.uploadvidok,"上传",true);
		}
		else
		{
			GlobalBill.displayPromptMessage("视频上传失败");
			updateButtonView(R.id.uploadvidok,"上传",true);
		}
	}

	@Override
	protected void onDestroy() {
		if(m_subscription!=null)
		{
			if(!m_subscription.isUnsubscribed())
				m_subscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalBill.m_intCurrentStep = 5;

		// The path is re-read on every resume, so a video recorded in MediaActivity since the last
		// visit is picked up.
		filePath = MediaActivity.filePath;
		if (filePath !=null && !"".equals(filePath )){
			File f = new File(filePath );
			if(f.exists()){
				bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);//调用ThumbnailUtils类的静态方法createVideoThumbnail获取视频的截图；
				((ImageView)findViewById(R.id.uploadvid)).setImageBitmap(bitmap);
				findViewById(R.id.uploadvidok).setEnabled(true);
			}else{
				// The file may not exist yet; the upload stays disabled and a single retry is
				// scheduled after 3000 ms.
				findViewById(R.id.uploadvidok).setEnabled(false);
				if (task != null) {
					task.cancel();
				}
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				task = new TimerTask() {

					@Override
					public void run() {
						// The timer runs on its own thread, which must not touch views, so it
						// posts what 6 to handle instead.
						Message message = new Message();
						message.what = 6;
						handle.sendMessage(message);



					}
				};

				//3秒后执行   1000ms=1秒钟
				timer.schedule(task, 3000);
			}
		}

		((ListView) findViewById(R.id.videolist)).setAdapter(new SelectedUsersAdapter(this, GlobalBill.m_listDevice));
		int devicelength = GlobalBill.m_listDevice.size();
		if (devicelength>0){
			ViewGroup.LayoutParams para = findViewById(R.id.uploadheight1).getLayoutParams();
			// Height is divider height times 61 times the device count; e.g. a divider of 2 with 3
			// devices gives 366 pixels.
			para.height = ((ListView)findViewById(R.id.videolist)).getDividerHeight()*61* devicelength;// 高度
			para.width = 10;  // 宽度
			findViewById(R.id.uploadheight1).setLayoutParams(para);
		}
	}

	/**
	 * Created as a field with the no-argument constructor, so it binds to the looper of the thread
	 * that builds the activity, and its messages run there.
	 */
	Handler handle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 6:
					File videoFile = new File(filePath);
					// Only one retry is made; if the file is still missing, the button stays
					// disabled until the next onResume.
					if(videoFile.exists()){
						bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);//调用ThumbnailUtils类的静态方法createVideoThumbnail获取视频的截图；
						((ImageView)findViewById(R.id.uploadvid)).setImageBitmap(bitmap);
						findViewById(R.id.uploadvidok).setEnabled(true);
					}

					break;
				default:
					break;
			}

		}

	};
}
