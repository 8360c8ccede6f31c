/*
 * Lets the user rename the selected device, its user, or both. The button handler reads both
 * trimmed fields, picks a mode (1 user only, 2 device only, 3 both), shows progress and calls
 * observableAsUpdateDeviceUserName. That runs updateDeviceUserName on a new thread and hands its
 * code to handleUpdateDeviceUserName on the main thread. On success, the semicolon-separated
 * entries in GlobalBill.m_listFamily and m_listDevice are patched and a "gotoFamilyCircle" event
 * is posted on EventBus. IDs and current names are read from static fields of HomeActivity.
 */
package com.selvinex.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvinex.field.Field;
import com.selvinex.mobilebindinterface.UpdateDeviceInfoForPhone;
import com.selvinex.mobilebindinterface.UpdateDeviceUserInfoForPhone;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.StringUtil;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @描述：终端用户设置功能实现类
 */
public class DeviceUserActivity extends Activity{

	/**
	 * 标识类型：1只更改终端用户的昵称，2只更改终端的昵称，3更改终端和终端用户的昵称
	 */
	private int m_intType;
	/**
	 * Null until the first submission; holds the latest update so onDestroy can unsubscribe it.
	 */
	private Subscription m_subscription;

	/**
	 * 获取终端用户昵称输入框输入的值
	 * @return
	 */
	public String getInputDeviceUserNickname()
	{
		// Trimmed, so leading and trailing spaces are neither checked nor sent.
		String stringDeviceUserNickname=((EditText)findViewById(R.id.etext_input_device_user_nickname)).getText().toString().trim();
		return stringDeviceUserNickname;
	}
	/**
	 * 获取终端昵称输入框输入的值
	 * @return
	 */
	public String getInputDeviceNickname()
	{
		String stringDeviceNickname=((EditText)findViewById(R.id.etext_input_device_nickname)).getText().toString().trim();
		return stringDeviceNickname;
	}
	
	/**
	 * 方法功能：作为观察者修改终端的名称，终端用户的名称
	 * @param deviceName
	 * @param userName
	 * @param type
	 */
	private void observableAsUpdateDeviceUserName(final String deviceName,
			final String userName,final int type){
		//作为观察者
		if (GlobalBill.isNetworkConnected(getApplicationContext())) {
			// Nothing is sent when GlobalBill.isNetworkConnected returns false; a prompt then
			// replaces the progress. The stored subscription lets onDestroy cancel it.
			m_subscription=Observable.create(new Observable.OnSubscribe<Integer>() {

				@Override
				public void call(Subscriber<? super Integer> subscriber) {
					{
						// Skips the requests entirely if the subscriber was already unsubscribed
						// before this thread ran.
						if (!subscriber.isUnsubscribed()) {
							try {
								// The blocking request calls run here, off the main thread,
								// because of subscribeOn(Schedulers.newThread()).
								int result = updateDeviceUserName(deviceName,
										userName,type);
								subscriber.onNext(result);
								subscriber.onCompleted();
							} catch (Exception e) {
								// Any exception thrown by the request objects or the list patching
								// ends up in onError.
								subscriber.onError(e);
							}
						}
					}
				}
			})
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Integer>() {
						@Override
						public void onCompleted() {

						}
						@Override
						public void onError(Throwable e) {
							handleUpdateDeviceUserName(0,deviceName,userName);
						}
						// Runs on the main thread because of observeOn, so the prompt and list
						// updates happen there. An error counts as a failed update.
						@Override
						public void onNext(Integer result) {
							handleUpdateDeviceUserName(result,deviceName,userName);
						}
					});
		}else{
			GlobalBill.displayPromptMessage("请打开网络连接");
		}
	}

	/**
	 * A code of 1 comes from a successful type 1 or type 3 update, so only the user entry is
	 * patched here. In type 3 the device name was already patched on the worker thread. A code of
	 * 2 comes only from a type 2 success and patches both device lists. Any other nonzero code
	 * shows success without patching.
	 */
	public void handleUpdateDeviceUserName(int result,String deviceName,
			String userName){
		if(result==0){
			GlobalBill.displayPromptMessage("修改失败");
		}else{
			if(1==result){
				updateDeviceUser(HomeActivity.deviceUserID,userName);
			}else if(2==result){
				updateDeviceNickname(HomeActivity.deviceID,deviceName);
			}
			GlobalBill.displayPromptMessage("修改成功");
			EventBus.getDefault().post(new FirstEvent("gotoFamilyCircle"));
		}
	
		
	}
	
	/**
	 * 方法功能：修改终端名称，终端用户生成
	 * @param deviceName
	 * @param userName
	 * @param type
	 * @return
	 */
	public int updateDeviceUserName(String deviceName,String userName,int type)
	{
		// Starts at 1, so types 1 and 3 report 1 unless a request returns nonzero. Example: in
		// type 3, if the device call returns 0 and the user call returns 5, the result is 0, yet
		// the device name patched at step 178 stays changed locally.
		int returnCode=1;
		ReturnMessage msg = new ReturnMessage();
		if(type==1)//只更改终端用户的昵称
		{
			// Each request carries the logged-in user's phone number, read from GlobalBill.m_user.
			Field fieldPhoneNumber=new Field("phoneNumber",GlobalBill.m_user.getFieldValue("phoneNumber"));
			UpdateDeviceUserInfoForPhone updateDeviceUserInfoForPhone=new UpdateDeviceUserInfoForPhone(fieldPhoneNumber,HomeActivity.deviceUserID,userName);
			int updateUserNameResult =updateDeviceUserInfoForPhone.call(msg);
			if(updateUserNameResult!=0)
			{
				returnCode=0;
			}
		}
		else if(type==2)//只更改终端昵称
		{
			Field fieldPhoneNumber=new Field("phoneNumber",GlobalBill.m_user.getFieldValue("phoneNumber"));
			UpdateDeviceInfoForPhone updateDeviceInfoForPhone=new UpdateDeviceInfoForPhone(fieldPhoneNumber,HomeActivity.deviceID,deviceName);
			int updateDeviceNameResult=updateDeviceInfoForPhone.call(msg);
			// Success is mapped to 2 rather than 1 so the handler knows to patch the device lists
			// instead of the user entry.
			if(updateDeviceNameResult==0)
			{
				returnCode=2;
			}
			else
			{
				returnCode=0;
			}
		}
		else//更改终端名称和终端用户名称
		{
			// Taken for any type other than 1 or 2; the button handler only ever passes 3 here.
			Field fieldPhoneNumber=new Field("phoneNumber",GlobalBill.m_user.getFieldValue("phoneNumber"));
			UpdateDeviceInfoForPhone updateDeviceInfoForPhone=new UpdateDeviceInfoForPhone(fieldPhoneNumber,HomeActivity.deviceID,deviceName);
			int updateDeviceNameResult=updateDeviceInfoForPhone.call(msg);
			if(updateDeviceNameResult!=0)
			{
				returnCode=0;
			}
			else
			{
				// Runs before the user request, on the worker thread, so the device name is
				// patched locally even if the second request then fails.
				updateDeviceNickname(HomeActivity.deviceID, deviceName);
				UpdateDeviceUserInfoForPhone updateDeviceUserInfoForPhone=new UpdateDeviceUserInfoForPhone(fieldPhoneNumber,HomeActivity.deviceUserID,userName);
				int updateusernameresult=updateDeviceUserInfoForPhone.call(msg);
				if(updateusernameresult!=0)
				{
					returnCode=0;
				}
			}
		}
		return returnCode;
	}
	
	
	/**
	 * 方法功能：本地修改终端用户的名称
	 * @param userid
	 * @param usermsg
	 */
	public void updateDeviceUser(String userid,String usermsg)
	{
		// Indexes used on each family entry: 1 is the user name, 4 the device name, 5 the device
		// ID, 6 the user ID. Only fields 0 to 7 are rebuilt. Example: userid "U7" and usermsg
		// "New;Name" turn "a;Old;c;d;e;D1;U7;h" into "a;NewName;c;d;e;D1;U7;h". Semicolons are
		// stripped so the field positions stay fixed.
		int length=GlobalBill.m_listFamily.size();
		if(length>0)
		{
			for(int k=0;k<length;k++)
			{
				if(userid.equals(GlobalBill.m_listFamily.get(k).split(";")[6]))//终端用户名称和终端用户
				{
					GlobalBill.m_listFamily.set(k, GlobalBill.m_listFamily.get(k).split(";")[0]+";"+usermsg.replaceAll(";", "")+";"+GlobalBill.m_listFamily.get(k).split(";")[2]+";"+GlobalBill.m_listFamily.get(k).split(";")[3]+";"+GlobalBill.m_listFamily.get(k).split(";")[4]+";"+GlobalBill.m_listFamily.get(k).split(";")[5]+";"+GlobalBill.m_listFamily.get(k).split(";")[6]+";"+GlobalBill.m_listFamily.get(k).split(";")[7]);
					// Only the first matching entry is changed; updateDeviceNickname below changes
					// every match.
					break;
				}
			}
		}
	}
	
	/**
	 * 方法功能：本地修改终端的名称
	 * @param deviceid
	 * @param devicemsg
	 */
	public void updateDeviceNickname(String deviceid,String devicemsg)
	{
		int length=GlobalBill.m_listFamily.size();
		if(length>0)
		{
			for(int k=0;k<length;k++)
			{
				// No break here, so every family entry whose field 5 equals deviceid gets field 4
				// replaced.
				if(deviceid.equals(GlobalBill.m_listFamily.get(k).split(";")[5]))//终端名称和终端
				{
					GlobalBill.m_listFamily.set(k, GlobalBill.m_listFamily.get(k).split(";")[0]+";"+GlobalBill.m_listFamily.get(k).split(";")[1]+";"+GlobalBill.m_listFamily.get(k).split(";")[2]+";"+GlobalBill.m_listFamily.get(k).split(";")[3]+";"+devicemsg.replaceAll(";", "")+";"+GlobalBill.m_listFamily.get(k).split(";")[5]+";"+GlobalBill.m_listFamily.get(k).split(";")[6]+";"+GlobalBill.m_listFamily.get(k).split(";")[7]);		
				}
			}
		}
		
		int devicelength=GlobalBill.m_listDevice.size();
		if(devicelength>0)
		{
			for(int j=0;j<devicelength;j++)
			{
				if(deviceid.equals(GlobalBill.m_listDevice.get(j).split(";")[0]))
				{
					// Each matching device entry is rewritten as just "id;name", so any fields
					// after the first are dropped.
					GlobalBill.m_listDevice.set(j, GlobalBill.m_listDevice.get(j).split(";")[0]+";"+devicemsg.replaceAll(";", ""));
				} 
			}
		}
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_user);
		ImageView iViewDeviceUserBack=(ImageView)findViewById(R.id.iview_device_user_back);
		Button buttonUpdateDeviceUser=(Button) findViewById(R.id.button_update_device_user);
		iViewDeviceUserBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does not call finish(); leaving this screen is left to whatever receives the
				// event.
				EventBus.getDefault().post(new FirstEvent("gotoFamilyCircle"));
			}
		});
		buttonUpdateDeviceUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String stringDeviceUserNickname=getInputDeviceUserNickname();
				String stringDeviceNickname=getInputDeviceNickname();
				// Hides the keyboard before validation; exceptions are swallowed so this never
				// blocks the submission.
				try {
					View view=getCurrentFocus();
					if (view != null) {  
		                HideSoftInput(view.getWindowToken());
					}    
	            } catch (Exception e) {
					
				}
				
				// Example: device "Kitchen" with an empty user field gives type 2; both fields
				// empty shows a prompt and returns before any progress is shown.
				if(StringUtil.isStringHasValue(stringDeviceNickname)&&StringUtil.isStringHasValue(stringDeviceUserNickname))//同时输入了终端和终端用户的昵称
				{
					m_intType=3;
				}
				else if(!StringUtil.isStringHasValue(stringDeviceNickname)&&!StringUtil.isStringHasValue(stringDeviceUserNickname))//都没有输入
				{
					GlobalBill.displayPromptMessage("请输入终端昵称或终端用户昵称");
					return;
				}
				else 
				{
					if(StringUtil.isStringHasValue(stringDeviceUserNickname))//输入了终端用户的昵称
					{
						m_intType=1;
					}
					else
					{
						m_intType=2;
					}
				}
				GlobalBill.displayProgressMessage("正在修改","请稍等！");
				// Device name first, then user name, matching the parameter order.
				observableAsUpdateDeviceUserName(stringDeviceNickname,stringDeviceUserNickname,m_intType);
			}
		});
	}
	@Override
	protected void onDestroy() {
		if(m_subscription!=null&&!m_subscription.isUnsubscribed()){
			m_subscription.unsubscribe();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checks only on ACTION_DOWN, and the event is always passed on to super so normal
		// handling continues.
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			View v=getCurrentFocus();
			if(isHideInput(v, ev)){
				HideSoftInput(v.getWindowToken());
			}		
		}
		return super.dispatchTouchEvent(ev);
	}
	  /**
	   * Returns true only when the focused view is an EditText and the touch falls outside its
	   * window rectangle. The comparisons are strict, so a touch exactly on an edge counts as
	   * outside. Example: a field at left 40, top 300, size 200x50 gives false for (100,320) and
	   * true for (100,360).
	   */
	  private boolean isHideInput(View v, MotionEvent ev){
	        if(v != null && (v instanceof EditText)){
	            int[] leftTop = { 0, 0 };
	            v.getLocationInWindow(leftTop);
	            int left = leftTop[0];
	            int top = leftTop[1];
	            int bottom = top + v.getHeight();
	            int right = left + v.getWidth();
	            if(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom){
	                return false;
	            }else{
	            	
	                return true;
	            }
	        }
	        return false;
	    }
	    private void HideSoftInput(IBinder token){
	        // A null token is ignored, for example when no window is attached.
	        if(token != null){
	            InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    }
	    
	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	// Sets the shared GlobalBill step value to 1 every time this screen resumes.
	    	GlobalBill.m_intCurrentStep=1;
	    	// Refills both fields from HomeActivity on each resume, overwriting unsaved typing.
	    	// The device field falls back to a default label, while an empty user name leaves that
	    	// field unchanged.
	    	if(StringUtil.isStringHasValue(HomeActivity.deviceNickName)){
	    		((EditText)findViewById(R.id.etext_input_device_nickname)).setText(HomeActivity.deviceNickName);	    		
	    	}else{
				//默认显示终端昵称
				((EditText)findViewById(R.id.etext_input_device_nickname)).setText("智能终端");
			}
	    	if(StringUtil.isStringHasValue(HomeActivity.deviceUserName)){
	    		((EditText)findViewById(R.id.etext_input_device_user_nickname)).setText(HomeActivity.deviceUserName);
	    	}
	    }
	    
}
