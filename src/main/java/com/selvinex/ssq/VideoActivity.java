/*
 * Screen for uploading a recorded video to the users collected in sendusers. On resume it takes
 * the path from PictureMain.filePath and shows a thumbnail, rechecking once after three seconds if
 * the file does not exist yet. The upload button checks users and path, disables itself, and after
 * a 200 ms timer the handler calls uploadFile, which passes the path to RequestFollows.handle as
 * message 14. The outcome returns as jhbs.uploadvideo.ok or jhbs.uploadvideo.fail broadcasts,
 * which MyVideo turns into handler messages 0 and 1 that close the progress dialog and re-enable
 * the button.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends Activity {
	ImageView uploadheight1;
    ImageView uploadvid;
    Button uploadvidok;
    ListView videolist;
    /**
     * Path of the video to upload; static, copied from PictureMain.filePath on each resume and
     * cleared after a successful upload.
     */
    public static String filePath;
    PictureAdapter2 pictureadapter2;
    IntentFilter filter;
    MyVideo myVideo;
    Bitmap bitmap;
    /**
     * Users the video goes to; recreated empty in onCreate, and the upload button refuses while it
     * is empty.
     */
    public static List<String> sendusers;
    List list;
    /**
     * At most one timer task is pending: each place that schedules one first cancels the previous
     * task and timer.
     */
    Timer timer;
	TimerTask task;
	/**
	 * Created during activity construction, so messages posted from TimerTask threads and the
	 * receiver are handled on that thread, where views may be changed.
	 */
	Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (FamilyActivity.proDialog.isShowing()) {
                        FamilyActivity.proDialog.dismiss();
                    }
                    // The view drops the bitmap before it is recycled, so it never draws a
                    // recycled bitmap.
                    uploadvid.setImageBitmap(null);
                    if(bitmap!=null){
                    	bitmap.recycle();
                    }
                    bitmap=null;
                    // With the path cleared, the next tap asks for a new recording instead of
                    // sending the same file again.
                    filePath=null;
                    FamilyActivity.toast.setText("视频上传成功");
                    FamilyActivity.toast.show();
                    sendBroadcast(new Intent("pic.myupdate.now"));
                    uploadvidok.setText("上传");
        			uploadvidok.setEnabled(true);
                    break;
                case 1:
                    if (FamilyActivity.proDialog.isShowing()) {
                        FamilyActivity.proDialog.dismiss();
                    }
                    FamilyActivity.toast.setText("视频上传失败");
                    FamilyActivity.toast.show();
                    uploadvidok.setText("上传");
        			uploadvidok.setEnabled(true);
                    break;
                // Reports an unreachable server and resets the button the same way as the failure
                // case.
                case 2:
                	if (FamilyActivity.proDialog.isShowing()) {
                        FamilyActivity.proDialog.dismiss();
                    }
                	FamilyActivity.toast.setText("找不到服务器");
                    FamilyActivity.toast.show();
                    uploadvidok.setText("上传");
        			uploadvidok.setEnabled(true);
                    break;
                case 5:
                	// The path arrives from the timer task, which reads filePath at the moment it
                	// fires.
                	uploadFile(msg.obj.toString());
        			break;
                case 6:
                	// Delayed recheck scheduled by onResume; if the file still does not exist,
                	// nothing changes and the button stays disabled.
                	File videoFile=new File(filePath);
                	if(videoFile.exists()){
    					bitmap = ThumbnailUtils.createVideoThumbnail(filePath,MediaStore.Video.Thumbnails.MINI_KIND);
    					uploadvid.setImageBitmap(bitmap);
    					uploadvidok.setEnabled(true);
    				}
        			break;
                default:
                    break;
            }
        }
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadvideo);
		videolist = (ListView) findViewById(R.id.videolist);
		uploadvid = (ImageView) findViewById(R.id.uploadvid);
		uploadvidok = (Button) findViewById(R.id.uploadvidok);
		uploadheight1=(ImageView) findViewById(R.id.uploadheight1);
		
		sendusers=new ArrayList<String>();
		myVideo = new MyVideo();
        filter = new IntentFilter();
        filter.addAction("jhbs.uploadvideo.ok");
        filter.addAction("jhbs.uploadvideo.fail");
        // Registered here and unregistered in onDestroy, so upload results still arrive while the
        // activity is paused.
        registerReceiver(myVideo, filter);
        
        uploadvidok.setText("上传");
        uploadvidok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	if(sendusers.size()==0){
            		FamilyActivity.toast.setText("请先选择用户再上传视频");
                    FamilyActivity.toast.show();
            	} else {
            		// Both null and the empty string count as no recording.
            		if(filePath!=null&&!"".equals(filePath)){
        				uploadvidok.setText("正在上传");
        				uploadvidok.setEnabled(false);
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
        						Message message = new Message();
        						message.what = 5;
        						message.obj = filePath;
        						handle.sendMessage(message);
        					}
        				};
        				timer.schedule(task, 200);
            		} else {
            			FamilyActivity.toast.setText("请先录制视频后再上传视频");
                        FamilyActivity.toast.show();
            		}
            	}
            }
        });
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	GlobalBill.m_intCurrentStep=5;
    	filePath = PictureMain.filePath;
        if(filePath!=null&&!"".equals(filePath)){
        	File videoFile=new File(filePath);
        	if(videoFile.exists()){
				bitmap = ThumbnailUtils.createVideoThumbnail(filePath,MediaStore.Video.Thumbnails.MINI_KIND);
				uploadvid.setImageBitmap(bitmap);
				uploadvidok.setEnabled(true);
			} else {
				// The file may not be written yet: the button is disabled and message 6 rechecks
				// once after 3000 ms.
				uploadvidok.setEnabled(false);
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
						Message message = new Message();
						message.what = 6;
						handle.sendMessage(message);
					}
				};
				timer.schedule(task, 3000);
			}
        }
        // The adapter is rebuilt on each resume from the shared device list.
        pictureadapter2 = new PictureAdapter2(this, GlobalBill.m_listDevice);
        videolist.setAdapter(pictureadapter2);
        int devicelength=GlobalBill.m_listDevice.size();
        if (devicelength > 0) {
    		ViewGroup.LayoutParams para = uploadheight1.getLayoutParams();
    		// Example: a divider height of 1 px and 3 devices give 1*61*3 = 183 px; the spacer
    		// width is fixed at 10.
    		para.height = videolist.getDividerHeight() * 61*devicelength;
    		para.width = 10;// 宽度
    		uploadheight1.setLayoutParams(para);
    	}
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(myVideo);
    }
    /**
     * Shows the progress dialog before handing off; handler cases 0, 1 and 2 dismiss it.
     */
    public void uploadFile(String imageFilePath) {
		FamilyActivity.proDialog.setTitle("正在上传视频");
		FamilyActivity.proDialog.setMessage("请稍等！");
		FamilyActivity.proDialog.show();
		Message message2 = RequestFollows.handle.obtainMessage();
		message2.what = 14;
		message2.obj = imageFilePath;
		RequestFollows.handle.sendMessage(message2);
	}
    class MyVideo extends BroadcastReceiver{
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		// 接到广播后的相应操作
    		String action = intent.getAction();
    		if ("jhbs.uploadvideo.ok".equals(action)) {
    			handle.sendEmptyMessage(0);
    		} else if("jhbs.uploadvideo.fail".equals(action)){
    			handle.sendEmptyMessage(1);
    		}
    	}
    }
}
