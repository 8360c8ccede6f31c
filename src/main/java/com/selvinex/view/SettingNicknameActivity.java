/*
 * Lets the user change their nickname. The confirm button reads and trims the text field and hides
 * the keyboard. Unless the text is empty or the word "null", it sends the update on a new thread
 * through UpdatePhoneUserInfo. The result comes back on the main thread to handleNickname, which
 * on code 0 stores the nickname in GlobalBill.m_user and posts the "gotoSettingBasic" event, as
 * the back arrow also does. onResume fills the field from the stored phoneUserName, a touch
 * outside the focused text field hides the keyboard, and onDestroy cancels a request that is still
 * running.
 */
package com.selvinex.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvinex.field.Field;
import com.selvinex.mobilebindinterface.UpdatePhoneUserInfo;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//设置昵称
public class SettingNicknameActivity extends Activity {
	/**
	 * Set only when a request starts; onDestroy unsubscribes it so no result is handled after the
	 * activity is gone.
	 */
	private Subscription m_subscription;
	
	/**
	 * Sends the nickname update on a new thread and handles the result on the main thread. Nothing
	 * is sent and no message is shown when GlobalBill.isNetworkConnected returns false. The
	 * subscription is kept so onDestroy can cancel it. An error counts as a failed update.
	 */
	private void observableAsNickname(final String nickname) {
		if (GlobalBill.isNetworkConnected(getApplicationContext())) {
			m_subscription =
					Observable.create(new Observable.OnSubscribe<Integer>() {
						@Override
						public void call(Subscriber<? super Integer> subscriber) {
							if (!subscriber.isUnsubscribed()) {
								try {
									// Blocking network call on the thread chosen by subscribeOn,
									// so nothing here may touch views.
									int result = updatePhoneUserNickname(nickname);
									
									subscriber.onNext(result);
									subscriber.onCompleted();
								} catch (Exception e) {
									subscriber.onError(e);
								}
							}
						}
					}).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
							new Subscriber<Integer>() {
								@Override
								public void onCompleted() {
								}
								
								@Override
								public void onError(final Throwable e) {
									// The exception itself is dropped; -1 is simply a non-zero
									// code, so the failure prompt is shown.
									handleNickname(-1, nickname);
								}
								
								@Override
								public void onNext(final Integer result) {
									handleNickname(result, nickname);
								}
							});
		}
	}
	
	public int updatePhoneUserNickname(String nickname) {		
		ReturnMessage msg = new ReturnMessage();

		// The phone number, push id and head portrait are copied from the cached user; only the
		// nickname comes from the text field.
		Field fieldPhoneNumber = new Field("phoneNumber", GlobalBill.m_user.getFieldValue("phoneNumber"));

		UpdatePhoneUserInfo updatePhoneUserInfo = new UpdatePhoneUserInfo(fieldPhoneNumber, null,
				GlobalBill.m_user.getFieldValue("pushId"), nickname, GlobalBill.m_user.getFieldValue("phoneUserHeadPortrait"));
		
		// Returns the code from call unchanged; handleNickname treats 0 as success, and msg is not
		// read afterwards.
		return updatePhoneUserInfo.call(msg);
	}
	
	public void handleNickname(int result, final String nickname)
	{
		System.out.println("nickcc---" + result);
		if (result == 0) 
		{
			
			// Updating the cached user lets onResume show the new name the next time this screen
			// is resumed.
			GlobalBill.m_user.updateFieldValue("phoneUserName", nickname);
			GlobalBill.displayPromptMessage("修改手机用户昵称成功");
			EventBus.getDefault().post(new FirstEvent("gotoSettingBasic"));
		}
		else 
		{
			
			GlobalBill.displayPromptMessage("修改手机用户昵称失败");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myset1);
	
		
		ImageView btnReturn = (ImageView)this.findViewById(R.id.snfanhui);
		Button nc = (Button)this.findViewById(R.id.updatenc12);
	
		
		btnReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				
				EventBus.getDefault().post(new FirstEvent("gotoSettingBasic"));
				
			}
			
		});
		
		nc.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				final String newnc=((EditText)SettingNicknameActivity.this.findViewById(R.id.bindt2)).getText().toString().trim();
		
				try
				{
					//获取当前获得焦点的控件
					View view = SettingNicknameActivity.this.getCurrentFocus();
					if (view != null)
					{
						HideSoftInput(view.getWindowToken());
					}
				}
				catch (Exception err)
				{

				}
				// Empty input and the literal text "null" are ignored with no prompt and no
				// request.
				if(newnc==null||newnc.isEmpty()||"null".equals(newnc))
				{
				
					
				}
				else
				{
					observableAsNickname(newnc);
				}
			}
			
		});
		
		
	}
	


	/** 键盘的隐藏
	 * 
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Only the press that starts a gesture is checked, and the event is always passed on, so
		// the tap still reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			View view = SettingNicknameActivity.this.getCurrentFocus();
			if (isHideInput(view, ev))
			{
				HideSoftInput(view.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private boolean isHideInput(View v, MotionEvent ev)
	{
		// True only when the focused view is an EditText and the touch lies outside it. The bounds
		// are strict: for a field with left 20 and width 300, a touch at x 20 is not greater than
		// 20, so it counts as outside and hides the keyboard.
		if (v != null && (v instanceof EditText))
		{
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		return false;
	}
	
	private void HideSoftInput(IBinder token)
	{
		// A view with no window token is skipped instead of passing null to the input method
		// manager.
		if (token != null)
		{
			InputMethodManager imm = (InputMethodManager) SettingNicknameActivity.this.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		// Shared step value in GlobalBill; this screen sets 7, as the feedback screen does.
		GlobalBill.m_intCurrentStep = 7;
		
		String myncname = GlobalBill.m_user.getFieldValue("phoneUserName");
		if(myncname==null||myncname.isEmpty()||"null".equals(myncname))
		{
			
		}
		else
		{
			
			((EditText)findViewById(R.id.bindt2)).setText(myncname);
		}
	
	}
	@Override
	protected void onDestroy() 
	{
		if (m_subscription != null && !m_subscription.isUnsubscribed()) {
			m_subscription.unsubscribe();
		}
		super.onDestroy();
		System.out.println("onpau----3");
	}
}
