/*
 * Uploads the selected images one at a time to every selected device. A click checks the network,
 * the image selection and the device selection, then observableAsUploadPicture runs uploadPicture
 * on a new thread and delivers its result to handleUploadPicture on the main thread. The static
 * PictureSelectAdapter.mSelectedImage works as a queue: each success removes its head and starts
 * the next upload until the queue is empty. Any nonzero result or error stops the batch and
 * restores the controls, and the images not yet sent stay queued. The isadd flag makes sure only
 * one image is removed per upload.
 */
package com.selvinex.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvinex.device.Device;
import com.selvinex.device.DeviceArray;
import com.selvinex.field.Field;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.photointerface.PhoneUploadFile;
import com.selvinex.ssq.R;
import com.selvinex.util.Base64Util;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.GridViewForListView;
import com.selvinex.util.MyListView;
import com.selvinex.view.adapter.PictureSelectAdapter;
import com.selvinex.view.adapter.PicturesUploadAdapter;
import com.selvinex.view.adapter.SelectedUsersAdapter;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PicturesUploadActivity extends Activity
{
	private PicturesUploadAdapter adapter;
	/**
	 * Set true by each uploadPicture and cleared by the first success it leads to, so one upload
	 * removes at most one queued image; static, so shared by all instances.
	 */
	public static boolean isadd=true;
	
	TimerTask task;
	Timer timer;
	
	int myupnum=0;
	/**
	 * Bitmap reused for every conversion; recycled before a new decode and after encoding.
	 */
	Bitmap  temp=null;    
	/**
	 * Batch size at its start, used to number the current image, e.g. 5 total with 3 still queued
	 * gives "第3张".
	 */
	int totalNum = 0;
	
	/**
	 * True only when there is an active network that reports itself available.
	 */
	boolean isNetworkConnected(){
		boolean res=false;
		ConnectivityManager con=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		if(con!=null){
			NetworkInfo wifiNetworkInfo = con.getActiveNetworkInfo();
			if(wifiNetworkInfo!=null&&wifiNetworkInfo.isAvailable()){
				res=true;
			}
		}
		return res;
	}
	public void updateButtonView(boolean isEnabled,String message,int drawableId){
		findViewById(R.id.uploads1).setEnabled(isEnabled);
		((Button)findViewById(R.id.uploads1)).setText(message);
		findViewById(R.id.uploads1).setBackgroundResource(drawableId);
		findViewById(R.id.uploads1).invalidate();
	}
	
	/** 
	 * 根据计算的inSampleSize，得到压缩后图片 
	 * @param filePath 图片路径
	 * @param SupportWidth 目标宽度
	 * @param SupportHeight 目标高度
	 * @return 压缩后的图片
	 */  
	  
	public Bitmap getSmallBitmap1(String filePath,int SupportWidth,int SupportHeight){
		  // The first decode reads only the bounds, without allocating pixels; the second decodes
		  // with the computed sample size.
		  final BitmapFactory.Options options = new BitmapFactory.Options();  
		  options.inJustDecodeBounds = true;  
	      BitmapFactory.decodeFile(filePath, options);
	      options.inSampleSize = calculateInSampleSize(options, SupportWidth, SupportHeight);  
	      options.inJustDecodeBounds = false;  
	      return BitmapFactory.decodeFile(filePath,options);    
	}
	/** 
	 * 计算inSampleSize，用于压缩图片 
	 * @param options 已读取尺寸的解码参数
	 * @param reqWidth 目标宽度
	 * @param reqHeight 目标高度
	 * @return 采样率
	 */  
	public int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight) {  
		//源图片的宽度和高度
	    int width = options.outWidth;  
	    int height = options.outHeight;  
	    int inSampleSize = 1;  
	  	      
	    // Uses the smaller of the two rounded ratios, so one side may stay above its target; e.g.
	    // 4000x3000 against 1024x600 gives ratios 4 and 5, sample size 4, about 1000x750.
	    if (height > reqHeight || width > reqWidth) {  
	  	          
	    //计算出实际宽高和目标宽高的比率，取较小者
	        final int heightRatio = Math.round((float) height/ (float) reqHeight);  
	        final int widthRatio = Math.round((float) width / (float) reqWidth);  
	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;       
	    }      
	    return inSampleSize;  
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_activity1);
		findViewById(R.id.uploads1).setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v){
				// Checks run in order: network, then at least one image, then at least one device.
				if(!GlobalBill.isNetworkConnected(getApplicationContext())){
					GlobalBill.displayPromptMessage("请打开网络连接");
				}else{
					if(PictureSelectAdapter.mSelectedImage.size()==0){
						GlobalBill.displayPromptMessage("请选择图片");
					}else{
						if(GlobalBill.m_listSelectedDevice.size() == 0){
							GlobalBill.displayPromptMessage("请先选择用户再上传照片");
						}else{
							totalNum = PictureSelectAdapter.mSelectedImage.size();
							int mylength=GlobalBill.m_listSelectedDevice.size();
							if(mylength>0){
								// Locks the controls for the batch; they are unlocked in either
								// branch of handleUploadPicture.
								GlobalBill.m_boolClickable = false;
								findViewById(R.id.picturelist1).setVisibility(View.GONE);
								((TextView)findViewById(R.id.picuptxt2)).setText("正在上传照片,请稍后...");
								myupnum=0;
								updateButtonView(false,"正在上传",R.drawable.myupload1);
								EventBus.getDefault().post(new FirstEvent("menuNotEnable"));
								((Button)findViewById(R.id.uploads1)).setText("正在上传第"+(totalNum-PictureSelectAdapter.mSelectedImage.size()+1)+"张照片...");
								observableAsUploadPicture();
							}
						}
					}
				}
			}
		});
	}

	private void observableAsUploadPicture(){
		// With no network nothing is scheduled, and the batch ends as a failed upload does.
		if(GlobalBill.isNetworkConnected(getApplicationContext())){
			// Each call replaces m_subscription with the upload of the current queue head; the
			// work runs on a new thread and the result arrives on the main thread.
			m_subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
				  @Override
				  public void call(Subscriber<? super Integer> subscriber) {
					  if(!subscriber.isUnsubscribed()){
						  try{
							  int result =uploadPicture();
							  subscriber.onNext(result);
							  subscriber.onCompleted();
						  }catch(Exception e){
							  subscriber.onError(e);
						  }
					  }
				  }
			 }).subscribeOn(Schedulers.newThread())
			   .observeOn(AndroidSchedulers.mainThread())
			   .subscribe(new Subscriber<Integer>() {
				  
				  @Override
				  public void onCompleted() {
					 
				  }

				  @Override
				  public void onError(Throwable e) {
					  // Any exception during the upload is treated as result -1, a failure.
					  handleUploadPicture(-1);
				  }

				  @Override
				  public void onNext(Integer result) {
					  handleUploadPicture(result);
				  }
			 });
		}else{
			// With no network no upload is scheduled, and the batch ends the same way a failed
			// upload does.
			handleUploadPicture(-1);
		}
	}


	
	// 定义Subscription对象，这个对象在onDestroy中需要关闭。
		private Subscription m_subscription;

	/**
	 * Always encodes the queue head: samples it toward 1024x600, compresses it as JPEG at quality
	 * 90 and Base64-encodes the bytes; any failure returns an empty string.
	 */
	public String getPictureContent(){
		String returnStr = "";
		try{
			if(temp != null){
				temp.recycle();
			}
			temp=getSmallBitmap1(PictureSelectAdapter.mSelectedImage.get(0).toString(), 1024, 600);
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			//压缩质量百分比
			temp.compress(Bitmap.CompressFormat.JPEG, 90, bStream);
			// Closing a ByteArrayOutputStream has no effect, and toByteArray still returns the
			// written bytes.
			bStream.close();
			byte[] bytes = bStream.toByteArray();
			returnStr = Base64Util.byteToBase64(bytes);
			if(temp != null){
				temp.recycle();
			}
		}catch(Exception e){
			if(temp != null){
				temp.recycle();
			}
			returnStr = "";
		}
		return returnStr;
	}
	public int uploadPicture()
	{
		// Builds one Device entry per selected device ID and sends the phone number, a fixed
		// description and file name, and the encoded head image in one call.
		Field fieldPhoneNumber = new Field("phoneNumber",GlobalBill.m_stringPhoneNumber);
		DeviceArray deviceArray = new DeviceArray();
		String fileDescription = "我在火星789";
		Device device;
		int deviceCount = GlobalBill.m_listSelectedDevice.size();
		ReturnMessage msg = new ReturnMessage();
		
		for(int i = 0;i<deviceCount;i++)
		{
			
			device = new Device();
			device.updateFieldValue("deviceID", GlobalBill.m_listSelectedDevice.get(i).toString());
			deviceArray.addDevice(device);
		}
	
		PhoneUploadFile phoneUploadFile  = new PhoneUploadFile(fieldPhoneNumber,deviceArray,fileDescription,"1.jpg",getPictureContent());
		int tuupresult = phoneUploadFile.call(msg);
		// Arms the flag so the success that follows removes exactly one image.
		isadd=true;
		return tuupresult;	
	}
	
	public void handleUploadPicture(int result){
		// Only 0 counts as success; any other value takes the failure branch.
		if(result==0)
		{
			if(isadd)
			{
				isadd=false;
				myupnum++;
				if(PictureSelectAdapter.mSelectedImage.size()>0){
					PictureSelectAdapter.mSelectedImage.remove(0);
				}
			}
			// A new adapter over the shortened queue, so the grid drops the image just sent.
			adapter=new PicturesUploadAdapter(PicturesUploadActivity.this,(GridViewForListView)findViewById(R.id.photowall1),PictureSelectAdapter.mSelectedImage);
			((GridViewForListView)findViewById(R.id.photowall1)).setAdapter(adapter);
			// More images queued means the next upload starts right away, chaining one upload
			// after the other.
			if(PictureSelectAdapter.mSelectedImage.size()>0){
				((Button)findViewById(R.id.uploads1)).setText("正在上传第"+(totalNum-PictureSelectAdapter.mSelectedImage.size()+1)+"张照片...");
				observableAsUploadPicture();
			}else{
				myupnum=0;
				// The device selection is cleared only after the whole batch succeeds; after a
				// failure it is kept.
				GlobalBill.m_listSelectedDevice.clear();
				GlobalBill.displayPromptMessage("全部上传成功");
				findViewById(R.id.picturelist1).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.picuptxt2)).setText("请选择要上传到的终端");
				GlobalBill.m_boolClickable = true;
				EventBus.getDefault().post(new FirstEvent("menuEnable"));
				EventBus.getDefault().post(new FirstEvent("pictureRefresh"));
				adapter.notifyDataSetChanged();
				((GridViewForListView)findViewById(R.id.photowall1)).setAdapter(adapter);
				updateButtonView(true,"上传照片",R.drawable.myupload);
			}
		}else{
			// Failure leaves the unsent images queued, so the next click starts a new batch with
			// them and recomputes totalNum from the remaining count.
			EventBus.getDefault().post(new FirstEvent("menuEnable"));
			findViewById(R.id.picturelist1).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.picuptxt2)).setText("请选择要上传到的终端");
			GlobalBill.m_boolClickable = true;
			GlobalBill.displayPromptMessage("上传失败");
			adapter.notifyDataSetChanged();
			((GridViewForListView)findViewById(R.id.photowall1)).setAdapter(adapter);
			updateButtonView(true,"上传照片",R.drawable.myupload);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Stops any upload still running so its result is not delivered to this destroyed
		// activity.
		if ((m_subscription != null) && (!m_subscription.isUnsubscribed())) {
			m_subscription.unsubscribe();
		}
			super.onDestroy();
			// Asks the current grid adapter to cancel its pending tasks.
			adapter.cancelTasks();
			
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		GlobalBill.m_intCurrentStep = 5;
		((MyListView)findViewById(R.id.picturelist1)).setAdapter(new SelectedUsersAdapter(PicturesUploadActivity.this,GlobalBill.m_listDevice));
		// Rebuilds the grid from whatever selection the picker screen left.
		adapter=new PicturesUploadAdapter(PicturesUploadActivity.this,(GridViewForListView)findViewById(R.id.photowall1),PictureSelectAdapter.mSelectedImage);
		((GridViewForListView)findViewById(R.id.photowall1)).setAdapter(adapter);
		
		int devicelength = GlobalBill.m_listDevice.size();
		if(devicelength > 0)
		{
			ViewGroup.LayoutParams para; 
			para = findViewById(R.id.uploadheight3).getLayoutParams();
			// Sizes the device-list area to divider height × 61 × device count, e.g. divider 2
			// with 3 devices gives 366 pixels.
			para.height =  ((MyListView)findViewById(R.id.picturelist1)).getDividerHeight()*61*devicelength;
			para.width = 10;
			findViewById(R.id.uploadheight3).setLayoutParams(para);
		}
	}

}
