/*
 * Hosts one child activity at a time inside the myviewgroup layout and switches between them when
 * a FirstEvent message arrives on the EventBus. Unbinding a device goes through a confirm dialog
 * and then a background RxJava job that calls the server, clears the GlobalBill binding lists,
 * logs in again and reloads device users. Device-user avatars are checked or downloaded into local
 * files, and their IDs are recorded in GlobalBill.m_listDeviceUserAvatar. An image picked from the
 * gallery is decoded with ZXing, and its text goes into the static codenum. The flow relies on
 * shared state: GlobalBill statics, m_subscription, unbandDeviceID and pickedBitmap.
 */
package com.selvinex.view;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.selvinex.device.Device;
import com.selvinex.device.DeviceUser;
import com.selvinex.deviceinterface.GetDeviceUserHeadPortrait;
import com.selvinex.dialog.IMessageDialogClick;
import com.selvinex.dialog.MessageDialog;
import com.selvinex.field.Field;
import com.selvinex.mobilebindinterface.PhoneUserLogin;
import com.selvinex.mobilebindinterface.UnbindPhoneAndDevice;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.ssq.MyDecodeFormatManager;
import com.selvinex.ssq.R;
import com.selvinex.util.AppPath;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.tonicartos.widget.stickygridheaders.BitmapLuminanceSource;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Vector;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeActivity extends ActivityGroup 
{
	/**
	 * Holds the most recently started Rx job. Both observable methods overwrite it, so onDestroy
	 * can cancel only the one stored last.
	 */
	private Subscription m_subscription;
	
	/**
	 * Set from a gotoUnbandDevice event and read later by the dialog's onYes. It carries the
	 * device ID across the gap between showing the dialog and the user confirming.
	 */
	String unbandDeviceID;
	/**
	 * Receives the text decoded from a picked image. That is the decoded text, the string "null"
	 * when there was no bitmap, or null when ZXing found no code.
	 */
	public static String codenum="";
	public static String userid="";
	
	/**
	 * Declared public static, so other classes can read and write these without an instance of
	 * this activity.
	 */
	public static String deviceUserID;
	public static String deviceUserName;
	public static String deviceID;
	public static String deviceNickName;
	
	/**
	 * Message strings compared in onEventMainThread. gotoUnbandDevice is matched only as a prefix,
	 * and a ";" and the device ID follow it.
	 */
	public final static String m_stringGotoFamilyCircle="gotoFamilyCircle";
	public final static String m_stringGotoScanBindCode="gotoScanBindCode";
	
	public final static String m_stringErrorBandCode="errorBandCode";
	public final static String m_stringRightBandCode="rightBandCode";
	
	public final static String m_stringSelectBandCodePicture="selectBandCodePicture";
	
	public final static String m_stringGotoBand="gotoBand";
	
	public final static String m_stringReplyRenameDevice="replyRenameDevice";
	
	public final static String m_stringGotoUnbandDevice="gotoUnbandDevice";
	
	public final static String m_stringGotoDeviceUser="gotoDeviceUser";
	
	public final static String m_stringLoginOK="loginOK";
	
	public final static String m_stringLoginFail="loginFail";
	
	public final static String m_stringPleaseBandDevice="pleaseBandDevice";
	
	/**
	 * Built once in onCreate and shown again for every unbind request.
	 */
	AlertDialog alertDialog;
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) 
    {  
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.viewgroup2);
        
        //得到事件单例
        EventBus.getDefault().register(this);
        
        // onYes starts the unbind with whatever unbandDeviceID holds at click time. onNo starts
        // nothing.
        IMessageDialogClick messageDialogClick=new IMessageDialogClick() {
			
			@Override
			public int onYes() {
				alertDialog.dismiss();
				GlobalBill.displayProgressMessage("正在解除与终端的绑定", "请稍等！");
				
				observableAsUnbindDevice(unbandDeviceID);
				
				return 0;
			}
			
			@Override
			public int onNo() {
				return 0;
			}
		};
		
		// Maps the confirm and cancel button IDs of the delete_dialog layout to onYes and onNo.
		alertDialog=MessageDialog.showMessageDialogWithLayoutButton2(this,R.layout.delete_dialog, R.id.button_confirm, R.id.button_cancel,""
				, "", "温馨提示", "        "+"删除终端设备后，终端所关联的用户将一起删除"+"无法查看您确认删除此终端吗?"
				,R.id.demo_title,R.id.demo_content,messageDialogClick);
		
        // Starts FamilyCircle as the first child and puts its window's decor view into the
        // container. Later switches go through addIntentToLinearLayout, which empties the
        // container first.
        Window subActivity1= getLocalActivityManager().startActivity("FamilyCircle",new Intent(HomeActivity.this,FamilyCircleActivity.class));
	       
        ((LinearLayout)findViewById(R.id.myviewgroup)).addView( subActivity1.getDecorView());
        
	             
    }  
    
    /**
    *  取消 Subscriptions
    *   
    */
	@Override
	protected void onDestroy() 
	{
		// Cancels only the subscription currently in m_subscription, if it is still running.
		if(null!=m_subscription&&!m_subscription.isUnsubscribed())
		{
			m_subscription.unsubscribe();
		}
		
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


    /**
     * 接收 FirstEvent 事件
     * @param event
     */
    public void onEventMainThread(FirstEvent event) 
    {
        // Every branch matches the whole message except the unbind branch, which tests a prefix.
        // The first two literals equal m_stringRightBandCode and m_stringGotoBand.
        String stringMsg = event.getMsg();
        
        if("rightBandCode".equals(stringMsg)||"gotoBand".equals(stringMsg))
        {
        	//跳转到BindedUserActivity
        	destroyUndisplayedActivity("FamilyAll");
	        
        	addIntentToLinearLayout(R.id.myviewgroup, "BindedUser", new Intent(HomeActivity.this,BindedUserActivity.class));
        }
        else if(stringMsg.startsWith(m_stringGotoUnbandDevice))
        {
        	// For example, "gotoUnbandDevice;D42" splits into two parts and the ID becomes "D42".
        	// A message without ";" has no index 1, so it throws ArrayIndexOutOfBoundsException.
        	String[] infoArr=stringMsg.split(";");
        	
        	unbandDeviceID=infoArr[1];	
        	
        	// Only shows the dialog. The unbind itself waits for onYes.
        	alertDialog.show();
        }
        else if(m_stringLoginOK.equals(stringMsg)||m_stringGotoFamilyCircle.equals(stringMsg))
        {             	
        	GlobalBill.dismissProgress();
        	
        	//跳转到“家圈”的home-----------FamilyCircleActivity
        	destroyUndisplayedActivity("FamilyAll");
	        
        	addIntentToLinearLayout(R.id.myviewgroup, "FamilyCircle", new Intent(HomeActivity.this,FamilyCircleActivity.class));	
        	
        	// Avatars load only after a successful login. loadDeviceUserHeadPortrait is called
        	// directly here on the main thread, including any GetDeviceUserHeadPortrait calls it
        	// makes, and its return value is ignored.
        	if(m_stringLoginOK.equals(stringMsg))
        	{
          		loadDeviceUserHeadPortrait();
        	}
        }
        else if(m_stringGotoScanBindCode.equals(stringMsg))
        {
        	destroyUndisplayedActivity("FamilyAll");
            addIntentToLinearLayout(R.id.myviewgroup, "ScanBindCode", new Intent(HomeActivity.this,ScanBindCodeActivity.class));
        }    
	    else if(m_stringErrorBandCode.equals(stringMsg))
	    {
	    	GlobalBill.displayPromptMessage("请扫描合法的绑定码");
	    	
	    	//跳转到BindedUserActivity
	    	destroyUndisplayedActivity("FamilyAll");
	    	
	    	addIntentToLinearLayout(R.id.myviewgroup, "BindedUser", new Intent(HomeActivity.this,BindedUserActivity.class));
	    }
	    else if(m_stringSelectBandCodePicture.equals(stringMsg))
	    {
		    //选择传出图片,再从onActivityResult()接收另一个返回
	    	Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			// Request code 1 is the value that case 1 in onActivityResult handles.
			startActivityForResult(intent, 1);
	    }
	    else if(m_stringGotoDeviceUser.equals(stringMsg))
	    {
	    	destroyUndisplayedActivity("FamilyAll");
        	
        	addIntentToLinearLayout(R.id.myviewgroup, "DeviceUser", new Intent(HomeActivity.this,DeviceUserActivity.class));
	    }
        else if(m_stringReplyRenameDevice.equals(stringMsg))
        {
        	GlobalBill.dismissProgress();
        	
        	destroyUndisplayedActivity("FamilyAll");
            
            addIntentToLinearLayout(R.id.myviewgroup, "DeviceRename", new Intent(HomeActivity.this,DeviceRenameActivity.class));
        }
        else if(m_stringLoginFail.equals(stringMsg))
        {
        	GlobalBill.displayPromptMessage("登录失败，请检查有无网络");
        }
        else if(m_stringPleaseBandDevice.equals(stringMsg)) 
        {
        	GlobalBill.displayPromptMessage("请绑定终端");
        }
    }
    
    /**
     * 清空容器后，启动子Activity并把它的界面加入容器
     * @param viewgroup_container_LinearLayoutID 容器LinearLayout的ID
     * @param stringIntentID 子Activity的ID
     * @param iBegining_addedIntent 要启动的Intent
     */
    public void addIntentToLinearLayout(final int viewgroup_container_LinearLayoutID,final String stringIntentID
    		,final Intent iBegining_addedIntent)
	{
		((LinearLayout)findViewById(viewgroup_container_LinearLayoutID)).removeAllViews();
	   
        // The container is emptied just before this, so only the newly started child's view is
        // shown.
        Window mainView= getLocalActivityManager().startActivity(stringIntentID,iBegining_addedIntent);
       
        LinearLayout linearMainView_toBeAdd=(LinearLayout)findViewById(viewgroup_container_LinearLayoutID);
        linearMainView_toBeAdd.addView(mainView.getDecorView());
	}
    
    /**
     * 销毁除当前Activity以外的所有子Activity
     * @param strCurrentActivityID
     */
	public void destroyUndisplayedActivity(final String strCurrentActivityID) 
	{
		// Every caller in this class passes "FamilyAll", which matches none of these names, so all
		// five children are destroyed. The true flag asks LocalActivityManager to finish each one.
		String[] strHomeIntentName = { "FamilyCircle", "BindedUser",  "ScanBindCode", "DeviceRename", "DeviceUser" };
		
		for(int index=0,activityQuantity=strHomeIntentName.length;index<activityQuantity;index++)
		{
			if(strCurrentActivityID.equals(strHomeIntentName[index]))
			{
				continue;
			}
			
			getLocalActivityManager().destroyActivity(strHomeIntentName[index], true);
		}
	}

	
	
	/**************---------------------------------解除绑定----------------------******************/
	private void observableAsUnbindDevice(final String deviceID) 
	{
		if(!GlobalBill.isNetworkConnected(getApplicationContext()))
		{
			GlobalBill.displayPromptMessage("请打开网络连接");
			return;
		} 
        
		// The unbind runs on a new thread and its result is delivered on the main thread, where
		// handleUnbandDevice changes views. Without Wi-Fi, as reported by isNetworkConnected, nothing
		// is scheduled and the progress gives way to a prompt. A thrown error counts as a failed
		// unbind.
		m_subscription=Observable.create(new Observable.OnSubscribe<Integer>() 
        {
			   @Override
			   public void call(Subscriber<? super Integer> subscriber) 
			   {
			       if (!subscriber.isUnsubscribed()) 
			       {
			    	   try
			           {
			    		  // Any exception from the network calls reaches onError, which handles it
			    		  // as result 0.
			    		  int result=unbandDevice(deviceID);
			    		  
			    		  subscriber.onNext(result);
			    		  
			    		  subscriber.onCompleted();
			    		  
			           }
			    	   catch(Exception ex)
			           {
			    		   subscriber.onError(ex);
			           }
			       }
			   }
			 }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
			   .subscribe(new Subscriber<Integer>() 
	    	   {
			       @Override
			       public void onCompleted() 
			       {
			
			       }
			
			       @Override
			       public void onError(Throwable e) 
			       {
			    	   // A thrown error is shown the same way as a failed unbind, and the view
			    	   // still switches to BindedUser.
			    	   handleUnbandDevice(0);
			       }
			
			       @Override
			       public void onNext(Integer result) 
			       {   
			    	   handleUnbandDevice(result);
			    	      	   
			       }
		  });
	
	}
	
	public void handleUnbandDevice(int result) 
	{
		// Only 0 counts as failure, and any other value as success. Both paths then switch to
		// BindedUser.
		if(result==0)
		{
			GlobalBill.displayPromptMessage("解除绑定失败");
		}
		else
		{
			GlobalBill.displayPromptMessage("解除绑定成功");
		}
		
		//移除终端后，跳转到BindedUserActivity，显示“我的绑定码”界面（即绑定码）
    	destroyUndisplayedActivity("FamilyAll");
	    	
    	addIntentToLinearLayout(R.id.myviewgroup, "BindedUser", new Intent(HomeActivity.this,BindedUserActivity.class));	    
	}
		/**
		* PhoneNumber,deviceID,解除绑定后重新登录并加载绑定关系
		* 
		* @return 1成功，0失败
		* 
		*/
	public int unbandDevice(final String deviceID)
	{
		// Blocks on network calls and rewrites GlobalBill state, so it is run off the main thread
		// by observableAsUnbindDevice. Returns 1 only if unbind and re-login return 0 and the
		// device-user fetch returns 0 or 1 (no device left).
		Field fieldPhoneNumber = new Field("phoneNumber",GlobalBill.m_stringPhoneNumber);

		// The same ReturnMessage is passed to all three calls below.
		ReturnMessage msg = new ReturnMessage();

		UnbindPhoneAndDevice unbindPhoneAndDevice=new UnbindPhoneAndDevice(fieldPhoneNumber, deviceID);
		
		int result = unbindPhoneAndDevice.call(msg);//------------------解绑
		
		if(result!=0)
		{
			return 0;
		}
		
		/**********------------------------------解绑之后立马清空所有有关绑定的数据------------------------**********/
		GlobalBill.m_user.getFamilyCircle().getHomeArray().removeAll();
		GlobalBill.m_listDevice.clear();
		GlobalBill.m_listFamily.clear();
		GlobalBill.m_listDeviceUserAvatar.clear();
		
		/**********------------------------------解绑之后重新向服务器加载新的绑定关系------------------------**********/
		GlobalBill.m_user.updateFieldValue("phoneNumber",GlobalBill.m_stringPhoneNumber);
				
		PhoneUserLogin phoneUserLogin=new PhoneUserLogin(GlobalBill.m_user);
		
		int loginResult=phoneUserLogin.call(msg);
		
		if(loginResult!=0)
		{
			return 0;
		}
		   		
		int getstate=GlobalBill.m_user.getDeviceUserInfo(msg);
		
		// 1: no device left bound, as after unbinding the last one
		if(getstate!=0&&getstate!=1)
		{
			return 0;
		}
	
		// Its return value is discarded.
		GlobalBill.m_user.getDeviceAdapter();
		
		return 1;	
	}
	
	/**************---------------------------------Device-----加载家庭用户图片----------------------******************/
	private void observableAsLoadDeviceUserHeadPortrait() 
	{
		// With no network nothing is scheduled, and handleLoadDeviceUserHeadPortrait is not
		// called.
		if(!GlobalBill.isNetworkConnected(getApplicationContext()))
		{
			return;
		}
          
		m_subscription=Observable.create(new Observable.OnSubscribe<Integer>() 
        {
			   @Override
			   public void call(Subscriber<? super Integer> subscriber) 
			   {
			       if (!subscriber.isUnsubscribed()) 
			       {
			           try
			           {
			        	  // The avatar walk, including any downloads, runs on the new thread.
			        	  // handleLoadDeviceUserHeadPortrait runs on the main thread with the
			        	  // result.
			        	  int result=loadDeviceUserHeadPortrait();
			        	  
			        	  subscriber.onNext(result);
			        	  
			        	  subscriber.onCompleted();     		  
			           }
			           catch(Exception ex)
			           {
			        	   subscriber.onError(ex);
			           }  
			       }
			   }
			 }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
			   .subscribe(new Subscriber<Integer>() 
	    	   {
			       @Override
			       public void onCompleted() 
			       {
			
			       }
			
			       // Errors are ignored, so FamilyCircle is not reloaded and any progress stays
			       // up.
			       @Override
			       public void onError(Throwable e) 
			       {
			
			       }
			
			       @Override
			       public void onNext(Integer result) 
			       {   
			    	   handleLoadDeviceUserHeadPortrait(result);
			      	   
			       }
		  });
	}
	
	/**
	 * 添加用户图片
	 * 
	 * @return 1已加载所有用户图片，0未加载
	 */
	public int loadDeviceUserHeadPortrait()
	{
		// Work happens only if avatars are not marked loaded, there is at least one family and one
		// device, and fewer avatar IDs than families are recorded. For example, 3 families with 1
		// recorded ID passes this guard. Once the flag is true, every call returns 0 without doing
		// work.
		int returnState=0;
		
		if(!GlobalBill.m_boolLoadDeviceUserAvatar//加载图片一次完全后就不用再加载了
		        &&GlobalBill.m_listFamily.size()>0
		        &&GlobalBill.m_listDevice.size()>0
		        &&GlobalBill.m_listFamily.size()>GlobalBill.m_listDeviceUserAvatar.size())
		{
			// With zero devices the method returns 0 and leaves the flag false, so a later call
			// tries again.
			int deviceQuantity=GlobalBill.m_user.getDeviceCount();
	        if(deviceQuantity>0)
	        {
	        	 for(int index=0;index<deviceQuantity;index++)
		         {
	        		  Device currentDevice=GlobalBill.m_user.getDeviceAt(index);
	        		  if(null!=currentDevice)
	        		  {
	        			  int deviceUserQuantity=currentDevice.getDeviceUserArray().getElemCount();
	        			  if(deviceUserQuantity>0)
	        			  {
	        				  for(int k=0;k<deviceUserQuantity;k++)
	        				  {
	        					  DeviceUser currentDeviceUser=currentDevice.getDeviceUserArray().getDeviceUserAt(k);
	        					  if(null!=currentDeviceUser)
	        					  { 
	        						  String getdowndevicepicname=currentDeviceUser.getFieldValue("fileName");
	            			             
	        						  // The ID is the key in m_listDeviceUserAvatar. Users already
	        						  // listed are skipped, so a repeated walk adds no duplicates.
	        						  String mydeviceUserID=currentDeviceUser.getFieldValue("deviceUserID");
	            			              
	    	            			     //已经加载过图片的就不再加载
		    	        			     if(inDeviceUserPic(mydeviceUserID))
		    	        			     {
		    	        			    	 continue;
		    	        			     }
		    	        			              
		        			             // A missing name, "null", "null.jpg" or a blank name
		        			             // means there is no picture. The ID is recorded anyway,
		        			             // so this user counts as handled.
		        			             if(getdowndevicepicname==null 
		        						 || "null".equals(getdowndevicepicname) || "null.jpg".equals(getdowndevicepicname)
		        							   || "".equals(getdowndevicepicname.trim()))
		        			             { 
		        			             	 //没有图片也要把ID存入数组
		        			            	 GlobalBill.m_listDeviceUserAvatar.add(mydeviceUserID); 
		        			            	 continue;
		        			             }
		        			              
		        				         addDeviceUserPicToList(getdowndevicepicname/*下载到本地的图片文件名*/, mydeviceUserID, currentDeviceUser);         				
	        					  }/*if*/
	        				  }/*内循环完毕*/        				  
	        			  }/*if*/
	        			  
	        		  }/*if*/
		         }/*外循环完毕*/
	        	   
	        	 //-------------------------------------------------------------所有用户图片现在已经准备充分
	     		 GlobalBill.m_boolLoadDeviceUserAvatar=true;
	        	
	    		 // Set after every device has been walked, even if some downloads failed or some
	    		 // files were too small and were not recorded. Later calls then skip all work.
	    		 returnState=1;
	           
	        }/*if*/
	        
		}/*if*/	
		
		return returnState;
	}//-------------------图片加载完毕------------------------------------------------------
	
	
	public void handleLoadDeviceUserHeadPortrait(int result) 
	{
		// Only result 1 reloads FamilyCircle and closes the progress. A result of 0 changes
		// nothing.
		if(result==1)
		{
			GlobalBill.dismissProgress();
			
	    	//跳转到“家圈”的home-----------FamilyCircleActivity
	    	destroyUndisplayedActivity("FamilyAll");
		        
	    	addIntentToLinearLayout(R.id.myviewgroup, "FamilyCircle", new Intent(HomeActivity.this,FamilyCircleActivity.class));
		}
		
	}
	
	public void addDeviceUserPicToList(final String downdevicepicname,final String deviceuserid,DeviceUser deviceUser)
	{
		// The local file path comes from the name held in the user's fileName field.
		File myFile=new File(AppPath.getDeviceUserHeadPortraitPath(downdevicepicname));
		
		if(myFile.exists())
		{
			// An existing file under 1024 bytes, for example 800 bytes, is deleted and its ID is
			// not recorded. This branch returns without downloading again.
			if(myFile.length()<1024)
			{
				myFile.delete();
				
				return;
			}
			else
			{
				//===避免重复
				if(inDeviceUserPic(deviceuserid))
				{
					return;
				}
				
				GlobalBill.m_listDeviceUserAvatar.add(deviceuserid); 
				
				return;
			}
		}
		else
		{
			// Runs only when the file is missing. A nonzero result means the download failed, and
			// the method returns without recording the ID.
			GetDeviceUserHeadPortrait getDeviceUserHeadPortrait=new GetDeviceUserHeadPortrait(deviceUser);
			
        	ReturnMessage msg = new ReturnMessage();
        	
        	int getdevicepicresult = getDeviceUserHeadPortrait.call(msg);
        	
        	if(getdevicepicresult!=0)
        	{
        		return;
        	}	
		}
		
		// After a download the file is checked against the same 1024-byte threshold as before, and
		// only a file that passes gets its ID recorded.
		if(myFile.exists())
		{
			if(myFile.length()<1024)
			{
				myFile.delete();
			}
			else
			{
			    //===避免重复
				if(inDeviceUserPic(deviceuserid))
				{
					return;
				}
				
				GlobalBill.m_listDeviceUserAvatar.add(deviceuserid); 
			}
		}
	}
	
	/**
	 * 判断该用户图片已经在用户图片列表里？
	 * 
	 * @param userid
	 * @return
	 */
	public boolean inDeviceUserPic(String userid)
	{
		// Linear scan of m_listDeviceUserAvatar. userid must be non-null because equals is called
		// on it. An empty list returns false.
		boolean instate=false;
		int Count = GlobalBill.m_listDeviceUserAvatar.size();
		if (Count > 0) 
		{
			for (int i = 0; i < Count; i++) 
			{
				String inuserid = GlobalBill.m_listDeviceUserAvatar.get(i);
				
				if (userid.equals(inuserid)) 
				{
					instate = true;
					break;
				}

			}

			return instate;
		} 
		else 
		{
			return instate;
		}
	}

	/**
	 * ================================使用zxing
	 */
	Handler decodeHandler = new Handler() 
	{
		// Created without a Looper argument while the activity is being constructed, so it handles
		// messages on the main thread's looper.
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				// Message 138 is sent from onActivityResult with the picked bitmap in obj. pickedBitmap is
				// recycled only after deCode has read it.
				case 138:
					// mytext may be the decoded text, the string "null" or null, and codenum
					// receives it unchanged.
					String mytext = deCode((Bitmap) msg.obj);
					System.out.println("mytext---" + mytext);
					
					if(pickedBitmap!=null)
					{
						pickedBitmap.recycle();
					}
					codenum = mytext;
					// Unlike the event branches, this switch does not destroy the other children
					// first.
					addIntentToLinearLayout(R.id.myviewgroup, "BindedUser", new Intent(HomeActivity.this,	BindedUserActivity.class));
					break;
				default:
					break;
			}
		}
	};
	
	public String deCode(Bitmap bitmap) 
	{
	    String result;
	    // A null bitmap gives the string "null", while a decode failure below gives a real null.
	    if (bitmap == null) 
	    {
	        result = "null";
	    } 
	    else 
	    {
	        /*
	         * 解码参数
	         */
	        Hashtable<DecodeHintType, Object> hints = null;
	        /*
	         * 初始化所有的条形码格式（+二维码）
	         */
	        initHints(hints, null, "UTF8");
	        /*
	         * 创建多格式的阅读器
	         */
	        MultiFormatReader multiFormatReader = new MultiFormatReader();
	        multiFormatReader.setHints(hints);
	        // The bitmap is wrapped as a luminance source, then binarized by HybridBinarizer for
	        // the reader.
	        LuminanceSource source = new BitmapLuminanceSource(bitmap);
	        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
	        try {
	            /*
	             * 常见格式的条形码编码情况
	             */
	            result = multiFormatReader.decodeWithState(binaryBitmap).getText();
	        } catch (ReaderException e) {
	            // No barcode found in the image gives null.
	            result = null;
	        } finally {
			/*
			 * 无论是否成功，都要将阅读器重置
			 */
	            multiFormatReader.reset();
	        }
	        
	    }
	    return result;
	}

	Bitmap pickedBitmap;

	/**
	 * 初始化所支持的条形码格式
	 * 
	 * @param hints
	 * @param formatVector
	 * @param characterSet
	 */
	public void initHints(Hashtable<DecodeHintType, Object> hints, Vector<BarcodeFormat> formatVector,	String characterSet) 
	{
		// Starts a new table and, when no formats are given, fills a vector with the 1D, QR and
		// Data Matrix formats from MyDecodeFormatManager under POSSIBLE_FORMATS.
		hints = new Hashtable<DecodeHintType, Object>(2);

		if (formatVector == null || formatVector.isEmpty()) 
		{
			formatVector = new Vector<BarcodeFormat>();
			formatVector.addAll(MyDecodeFormatManager.ONE_D_FORMATS);
			formatVector.addAll(MyDecodeFormatManager.QR_CODE_FORMATS);
			formatVector.addAll(MyDecodeFormatManager.DATA_MATRIX_FORMATS);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formatVector);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		/**
		 * 选择照片完毕
		 */
		
		if (resultCode == RESULT_OK) 
	    {
			/**
			 * 扫描图片
			 */
			switch (requestCode) 
			{
				// Answers the gallery pick started with request code 1 from the
				// selectBandCodePicture event.
				case 1:
					Uri uri = null;
					try 
					{
						uri = data.getData();
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
					
					ContentResolver cr = getContentResolver();
					// data要特定类型 主要看选择文件的类型是什么 否则可能为空nullpionter
					pickedBitmap = data.getParcelableExtra("data");
					
					if (pickedBitmap != null) 
					{
						pickedBitmap.recycle();
					}
					try 
					{
						// Decodes the chosen image from its content URI. On FileNotFoundException
						// the message below is still sent.
						pickedBitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
					} catch (FileNotFoundException e) 
					{
						e.printStackTrace();
					}
					
					// Decoding is handed to decodeHandler instead of being done inline here.
					decodeHandler.sendMessage(decodeHandler.obtainMessage(138, pickedBitmap));
					
					break;
			}
		}
	}
	
}
