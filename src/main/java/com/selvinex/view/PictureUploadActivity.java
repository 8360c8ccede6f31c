/*
 * Uploads the photo held in the static m_SelectedBitmap to the devices the user selects from the
 * list of all devices. The upload button checks the network, the selection and the bitmap in that
 * order. It then disables itself and runs uploadPicture on a new thread. The result comes back to
 * handleUploadPicture on the main thread, which releases the bitmap on success and enables the
 * button again in both cases.
 */
package com.selvinex.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PictureUploadActivity extends Activity 
{
	/*
	 * 代表拍摄或录制的图像
	 */
	public static Bitmap m_SelectedBitmap = null;
	Bitmap bitmap;
	/**
	 * Stored so onDestroy can cancel an upload that is still running.
	 */
	private Subscription m_subscription;
	@Override
	public void  onConfigurationChanged(Configuration newConfig)
	{
		try 
		{
			super.onConfigurationChanged(newConfig);
			if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
			{
			}
			else
			{
			}
			
		}catch(Exception e)
		{
		}
	}
	public void updateButtonView(boolean isEnabled,String message)
	{
		((Button) findViewById(R.id.uploadpicok60)).setText(message);
		findViewById(R.id.uploadpicok60).setEnabled(isEnabled);
	}
	@Override
    protected void onDestroy()
	{
		if(m_subscription!=null&&!m_subscription.isUnsubscribed())
			m_subscription.unsubscribe();
		super.onDestroy();
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		 super.onCreate(savedInstanceState);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 setContentView(R.layout.uploadpicture1);
		 // Each new upload screen starts with an empty device selection.
		 GlobalBill.m_listSelectedDevice.clear();
		 findViewById(R.id.uploadpicok60).setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v)
			{
				if(!GlobalBill.isNetworkConnected(getApplicationContext()))
				{
					GlobalBill.displayPromptMessage("请打开网络连接");
				}else if(GlobalBill.m_listSelectedDevice.size()==0)
				{
					GlobalBill.displayPromptMessage("请先选择用户再上传照片");
				} else if (null != m_SelectedBitmap)
				{
					// The button stays disabled until handleUploadPicture enables it again, so a
					// second tap cannot start a second upload.
					updateButtonView(false, "正在上传");
					GlobalBill.displayProgressMessage("正在上传照片", "请稍等！");
					observableAsUploadPicture();
				} else
				{
					GlobalBill.displayPromptMessage("请拍照后再上传照片");
				}
			}
		 });
    }
	@Override
    protected void onResume()
	{
		super.onResume();
		GlobalBill.m_intCurrentStep = 5;
		if(m_SelectedBitmap!=null)
		{
			((ImageView) findViewById(R.id.uploadpic)).setImageBitmap(m_SelectedBitmap);
		}
		((ListView)findViewById(R.id.picturelist)).setAdapter(new SelectedUsersAdapter(this, GlobalBill.m_listDevice));
		// With no devices the list area keeps its layout height.
		int devicelength = GlobalBill.m_listDevice.size();
		if(devicelength > 0)
		{
			ViewGroup.LayoutParams para = findViewById(R.id.uploadheight2).getLayoutParams();
			// Scales the area with the device count: a divider height of 2 and 3 devices give
			// 2*61*3 = 366.
			para.height = ((ListView)findViewById(R.id.picturelist)).getDividerHeight()*61*(devicelength);
			para.width = 10;
			findViewById(R.id.uploadheight2).setLayoutParams(para);
		}
	}
	/**
	 * Returns an empty string if anything fails, for example a null bitmap, and uploadPicture
	 * treats that as failure.
	 */
	public String getBitMapString(Bitmap m_SelectedBitmap)
	{
		String s = "";
		ByteArrayOutputStream bStream = null;
		try 
		{
		  bStream = new ByteArrayOutputStream();
		  // JPEG at quality 90; the bytes are then Base64-encoded into the upload text.
		  m_SelectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90,bStream);
		  bStream.close();
		  byte[] bytes = bStream.toByteArray();
		  s = Base64Util.byteToBase64(bytes);
		} catch (Exception e) 
		{
			if(null!=bStream)
			{
				try
				{
					bStream.close();
				} catch (IOException e1)
				{
				}
			}
		}
		return s;
	}
	private void observableAsUploadPicture()
	{
		// When the network is gone, nothing is started and the button stays disabled.
		if(GlobalBill.isNetworkConnected(getApplicationContext()))
		{
			m_subscription = Observable.create(new Observable.OnSubscribe<Integer>(){
	
				@Override
				public void call(Subscriber<? super Integer> subscriber) 
				{
					if(!subscriber.isUnsubscribed())
					{
						try
						{
							int result = uploadPicture();
							subscriber.onNext(result);
							subscriber.onCompleted();
						}
						catch(Exception e)
						{
							subscriber.onError(e);
						}
					}
				}

			})
			.subscribeOn(Schedulers.newThread())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<Integer>()
			{
				@Override
				public void onCompleted() 
				{
				}
				@Override
				public void onError(Throwable e) 
				{
					// An error counts as a failed upload, so the button is enabled again.
					handleUploadPicture(0);
				}
				@Override
				public void onNext(Integer result) 
				{
					handleUploadPicture(result);
				}

			});
		}
	}
	public int uploadPicture()
	{
		int i = 0;
		Field fieldPhoneNumber = new Field("phoneNumber",GlobalBill.m_stringPhoneNumber);
		DeviceArray deviceArray = new DeviceArray();
		String fileDescription = "我在火星123";
		Device device;
		int size = GlobalBill.m_listSelectedDevice.size();
		ReturnMessage msg = new ReturnMessage();
		// One Device with a deviceID is built for each selected entry, in selection order.
		for(int j=0;j<size;++j)
		{
			device = new Device();
			device.updateFieldValue("deviceID", GlobalBill.m_listSelectedDevice.get(j).toString());
			deviceArray.addDevice(device);
		}
		String picmsg = getBitMapString(m_SelectedBitmap);
		if(picmsg==null||picmsg.isEmpty())
		{
			// Returns before any network call when the image could not be encoded.
			return i;
		}
		PhoneUploadFile phoneUploadFile = new PhoneUploadFile(fieldPhoneNumber, deviceArray, fileDescription, "1.jpg", picmsg);
		
		// A return code of 0 from call counts as success.
		if(phoneUploadFile.call(msg)==0)
		{
			i = 1;
		}
		return i;
	}
	public void handleUploadPicture(int result)
	{
		if(1==result)
		{
			GlobalBill.m_boolMediaListCanSlip = false;
			((ImageView) findViewById(R.id.uploadpic)).setImageBitmap(null);
			if (m_SelectedBitmap!= null)
			{
				m_SelectedBitmap.recycle();
			}
			m_SelectedBitmap = null;
			GlobalBill.m_listSelectedDevice.clear();
			GlobalBill.displayPromptMessage("图片上传成功");
			System.gc();
			// Posted on the greenrobot bus, so only subscribers on that bus see pictureRefresh.
			EventBus.getDefault().post(new FirstEvent("pictureRefresh"));
			updateButtonView(true, "上传");
		} else
		{
			GlobalBill.displayPromptMessage("图片上传失败");
			updateButtonView(true, "上传");
		}
	}
}
