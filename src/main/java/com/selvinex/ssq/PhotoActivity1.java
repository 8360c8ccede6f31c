/*
 * Uploads the pictures in PictureSelectAdapter.mSelectedImage one at a time, driven by a handler,
 * one-shot timers and broadcasts. A click checks that there are pictures and users and locks the
 * UI. It broadcasts "jhbs.familytabhost.notenable" and sends message 4 after 200 ms, which calls
 * uploadFile to hand the work to RequestFollows.handle. Each "photoshop.uploadpic.ok" broadcast
 * removes the first picture and sends message 4 again until the list is empty. After that, or
 * after a "photoshop.uploadpic.fail", the UI is unlocked and message 1 resets the button two
 * seconds later.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvinex.util.GlobalBill;
import com.selvinex.util.GridViewForListView;
import com.selvinex.util.MyListView;
import com.selvinex.util.RequestFollows;
import com.selvinex.view.adapter.PictureSelectAdapter;
import com.selvinex.view.adapter.PicturesUploadAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoActivity1 extends Activity {
	private static final String sdpath=Environment.getExternalStorageDirectory().getPath();

	private GridViewForListView gridView;
	List<String> images;

	private PicturesUploadAdapter adapter;
	MyPhotoUpdate myPhotoUpdate;
	String myselect="";
	/**
	 * Pictures confirmed uploaded in the current batch; set to 0 when a batch starts and when it
	 * ends.
	 */
	int myupnum=0;
	private Spinner mybdy1;
	/**
	 * Public static, so other classes can read or change the chosen recipients; an upload is
	 * refused while it is empty.
	 */
	public static List<String> sendusers;
	/**
	 * Lets one ok broadcast remove at most one picture. Only cleared in this class, so a later ok
	 * removes nothing until something sets it back to true.
	 */
	public static boolean isadd=true;
	public static boolean isFree=true;
	NetworkInfo networkInfo;
	ConnectivityManager con;
	String mysenduser="";
	ArrayAdapter<String> telAdapter;
	PictureAdapter pictureadapter;
	MyListView picturelist1;
	TextView picuptxt2,tipmsg;
	ImageView uploadheight3;
	Button uploads;
	Bitmap temp;
	List list;
	/**
	 * Batch size taken at click time. With the remaining count it gives the picture number shown:
	 * 5 total and 3 left gives picture 3.
	 */
	int totalNum=0;
    boolean isNetworkConnected(){
    	boolean isconnect=false;
    	con = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);         
   	 if ( con == null ){         
    		isconnect=false;         
   	 }else { 
    		networkInfo = con.getActiveNetworkInfo();         
    		if ( networkInfo != null && networkInfo.isAvailable() ) {             
    			isconnect=true;
   	   }         
   	 }
    	return isconnect;
    }
	Handler handle=new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Returns the button to its idle, clickable state and rebinds the grid to the current
			// list.
			case 1:
				adapter.notifyDataSetChanged();
				gridView.setAdapter(adapter);
				uploads.setText("上传照片");
				uploads.setEnabled(true);
				uploads.invalidate();
				uploads.setBackgroundResource(R.drawable.myupload);
				break;
			case 2:
				uploads.setText(msg.obj.toString());
				// The old task and timer are cancelled first, so only one delayed message is
				// pending at a time.
				if(task!=null){
	     		task.cancel();
	     		}
	      	if(timer!=null){
	     		timer.cancel();
	     	}
	      	
	      	task=new TimerTask() {
				@Override
				public void run() {
					handle.sendEmptyMessage(4+myupnum);
				}
		    };
		    timer=new Timer();
		    timer.schedule(task, 1000);
				break;
			case 3:
				uploads.setText(msg.obj.toString());
				
				break;
			case 4:	
				uploadFile();
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_activity1);
		// Logs disk and network access on the main thread. The VM policy below kills the process
		// if an SQLite object leaks.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		images =new ArrayList<String>();
		sendusers=new ArrayList<String>();
		myPhotoUpdate=new MyPhotoUpdate();
		IntentFilter filter=new IntentFilter();
		filter.addAction("pic.myselect.update");
		filter.addAction("photoshop.uploadpic.ok");
		filter.addAction("photoshop.uploadpic.fail");
		registerReceiver(myPhotoUpdate, filter);
		gridView=(GridViewForListView) findViewById(R.id.photowall1);
		
		uploads=(Button) findViewById(R.id.uploads1);
		picturelist1=(MyListView) findViewById(R.id.picturelist1);
		picuptxt2=(TextView) findViewById(R.id.picuptxt2);
		uploadheight3=(ImageView) findViewById(R.id.uploadheight3);
		uploads.setOnClickListener(new View.OnClickListener() {
	 		
			@Override
			public void onClick(View v) {
				if (PictureSelectAdapter.mSelectedImage.size()==0) {
					FamilyActivity.toast.setText("请选择图片");
					FamilyActivity.toast.show();
				}else{
					if(sendusers.size()==0){
						FamilyActivity.toast.setText("请先选择用户再上传照片");
						FamilyActivity.toast.show();
					}else {
						totalNum=PictureSelectAdapter.mSelectedImage.size();
						int mylength=sendusers.size();
						if(mylength>0){
							isFree=false;
							GlobalBill.m_boolClickable=false;
							picturelist1.setVisibility(View.GONE);
							picuptxt2.setText("正在上传照片,请稍后...");
							myupnum=0;
							uploads.setEnabled(false);
							uploads.setText("正在上传");
							uploads.setBackgroundResource(R.drawable.myupload1);
							uploads.invalidate();
							Intent intent=new Intent("jhbs.familytabhost.notenable");
							sendBroadcast(intent);
							if(task!=null){
			     				task.cancel();
			     			}
			      			if(timer!=null){
			     				timer.cancel();
			     			}
			      			task=new TimerTask() {
								@Override
								public void run() {
									handle.sendEmptyMessage(4);
								}
			      			};
			      			timer=new Timer();
			      			timer.schedule(task, 200);
						}
					}
				}
			}
		});
		
	}
	 Timer timer;
	    TimerTask task;
	/**
	 * Decodes twice: first only the bounds, to read the image size, then the pixels, scaled down
	 * by the computed sample size.
	 */
	public Bitmap getSmallBitmap1(String filePath, int SupportWidth, int SupportHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, SupportWidth, SupportHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
    
    /**
     * Takes the smaller of the two rounded ratios, so at least one side stays near the requested
     * size. A 1000x3000 image against 600x600 gives ratios 2 and 5 and returns 2. An image within
     * both limits gives 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		int height = options.outHeight;
		int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			int heightRadio = Math.round((float) height/ (float) reqHeight);
			int widthRadio = Math.round((float) width / (float) reqWidth);
			if (heightRadio < widthRadio) {
				inSampleSize = heightRadio;
			} else {
				inSampleSize = widthRadio;
			}
		}
		return inSampleSize;
	}	
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate. The adapter exists by now because onResume
		// creates it.
		unregisterReceiver(myPhotoUpdate);
		adapter.cancelTasks();
	}	
	public void uploadFile() {
			// For example, with totalNum 4 and 4 pictures still queued, the label reads picture 1.
			uploads.setText("正在上传第"+(totalNum-PictureSelectAdapter.mSelectedImage.size()+1)+"张照片...");
			// Message 15 asks RequestFollows to send the next picture. The result comes back as an
			// ok or fail broadcast to MyPhotoUpdate.
			RequestFollows.handle.sendEmptyMessage(15);
		
	}	  
	
	@Override
	protected void onResume() {
		super.onResume();
		GlobalBill.m_intCurrentStep=5;
		// The adapters are rebuilt on each resume, so the grid and device list match the current
		// selection.
		pictureadapter=new PictureAdapter(this, GlobalBill.m_listDevice);
		picturelist1.setAdapter(pictureadapter);
		adapter = new PicturesUploadAdapter(this, gridView,PictureSelectAdapter.mSelectedImage);
	    gridView.setAdapter(adapter);
	    int devicelength=GlobalBill.m_listDevice.size();
	    if (devicelength>0) {
	    	ViewGroup.LayoutParams para=uploadheight3.getLayoutParams();
		    // The spacer height grows with the device count: divider height 1 and 3 devices give
		    // 183 pixels.
		    para.height=picturelist1.getDividerHeight()*61*devicelength;
		    para.width=10;
		    uploadheight3.setLayoutParams(para);
		}
	}
	//数据接收更新UI类
	class MyPhotoUpdate extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {
				String action=intent.getAction();
				if("photoshop.uploadpic.ok".equals(action)){
					if(temp!=null){
						temp.recycle();
					}
					// Only the head of the list is removed, since uploads go out in list order.
					if (isadd) {
						isadd=false;
						myupnum++;
						if (PictureSelectAdapter.mSelectedImage.size()>0) {
							PictureSelectAdapter.mSelectedImage.remove(0);
						}
					}
					adapter=new PicturesUploadAdapter(PhotoActivity1.this, gridView, PictureSelectAdapter.mSelectedImage);
					gridView.setAdapter(adapter);
					// Pictures remain, so the next upload is chained at once without a timer.
					if(PictureSelectAdapter.mSelectedImage.size()>0){
						handle.sendEmptyMessage(4);
					}else {
						// Last picture done: reset the batch state, clear the recipients and
						// unlock the tabs and the list.
						myupnum=0;
						sendusers.clear();
						FamilyActivity.toast.setText("全部上传成功");
						FamilyActivity.toast.show();
						isFree=true;
						picturelist1.setVisibility(View.VISIBLE);
						picuptxt2.setText("请选择要上传到的终端");
						GlobalBill.m_boolClickable=true;
						Intent intent1=new Intent("jhbs.familytabhost.enable");
						sendBroadcast(intent1);
						// Tells listeners for "pic.myupdate.now" that the batch has finished.
						Intent intent11=new Intent("pic.myupdate.now");
						sendBroadcast(intent11);
						 if(task!=null){
		     				task.cancel();
		     			}
		         			if(timer!=null){
		     				timer.cancel();
		     			}
		         	timer=new Timer();
	         			task=new TimerTask() {
							@Override
							public void run() {
								Message message=new Message();
		         					message.what=1;
		         					handle.sendMessage(message);
							}
	         			};
	         			timer.schedule(task, 2000);
					}
				}else if("photoshop.uploadpic.fail".equals(action)){
					
					
					// A failure stops the batch: the remaining pictures stay queued, and the
					// button shows the failure until message 1 resets it.
					Intent intent1=new Intent("jhbs.familytabhost.enable");
					sendBroadcast(intent1);
					isFree=true;
					picturelist1.setVisibility(View.VISIBLE);
					picuptxt2.setText("请选择要上传到的终端");
					GlobalBill.m_boolClickable=true;
					Message message=new Message();
					message.what=3;
					message.obj="上传失败";
					handle.sendMessage(message);
					
					 if(task!=null){
		     				task.cancel();
		     			}
		         			if(timer!=null){
		     				timer.cancel();
		     			}
		         	timer=new Timer();
	         			task=new TimerTask() {
							@Override
							public void run() {
								Message message=new Message();
		         					message.what=1;
		         					handle.sendMessage(message);
							}
	         			};
	         			timer.schedule(task, 2000);
				}
			}
		}		
}
