/*
 * Sends user feedback. The submit button reads and trims a title and a content field. When both
 * are present and neither is the word "null", it shows a progress message and uploads them as an
 * ErrorLog built for the current phone number. The upload runs on a new thread and its code is
 * handled on the main thread by handleQuestion, which clears both fields on success and shows a
 * prompt either way. The back arrow posts "gotoSettingBasic", and onDestroy cancels an upload that
 * is still running.
 */
package com.selvinex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvinex.log.ErrorLog;
import com.selvinex.mobilebindinterface.UploadError;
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

//问题反馈
public class SettingQuestionActivity extends Activity 
{

	/**
	 * Holds only the latest upload; a second submit replaces it without unsubscribing the first.
	 */
	private Subscription m_subscription;
	
	//提交问题

	
	private void observableAsQuestion(final String title, final String content) {
		// Nothing is sent when GlobalBill.isNetworkConnected returns false; a prompt replaces the
		// progress. The subscription is kept so onDestroy can cancel it. An error counts as a
		// failed submission.
		if (GlobalBill.isNetworkConnected(getApplicationContext())) {
			m_subscription =
					Observable.create(new Observable.OnSubscribe<Integer>() {
						@Override
						public void call(Subscriber<? super Integer> subscriber) {
							if (!subscriber.isUnsubscribed()) {
								try {
									// Blocking call on the worker thread; its return code is
									// passed on unchanged.
									int result = uploadErrorMessage(title, content);
									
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
									// Any exception, including one thrown while building the log,
									// ends here as code -1.
									handleQuestion(-1);
								}
								
								@Override
								public void onNext(final Integer result) {
									handleQuestion(result);
								}
							});
		} else {
			GlobalBill.displayPromptMessage("请打开网络连接");
		}
	}
	
	public int uploadErrorMessage(String title, String content) {
		ErrorLog errorLog = new ErrorLog();

		ReturnMessage msg = new ReturnMessage();

		// The first argument is passed as given; the phone number comes from the cached user in
		// GlobalBill.m_user.
		errorLog.makeErrorLogForPhoneUser(3, title,
				content, GlobalBill.m_user.getFieldValue("phoneNumber"));

		UploadError uploadError = new UploadError(errorLog);
		
		// Returns the upload's code; handleQuestion treats 0 as success.
		return uploadError.call(msg);
	}
	
	public void handleQuestion(int result)
	{
		// The fields are cleared only on success, so after a failure the text stays for another
		// try.
		if (result == 0) 
		{
			((EditText)SettingQuestionActivity.this.findViewById(R.id.wttitle)).setText("");
			
			((EditText)SettingQuestionActivity.this.findViewById(R.id.wtcontent)).setText("");
			
			GlobalBill.displayPromptMessage("问题提交成功");
		}
		else 
		{
			GlobalBill.displayPromptMessage("问题提交失败");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myset2);
	
		
		ImageView btnReturn = (ImageView)this.findViewById(R.id.wentifan);
		Button btnSubmit = (Button)this.findViewById(R.id.tjwt);
	
		
		btnReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				
				EventBus.getDefault().post(new FirstEvent("gotoSettingBasic"));
				
			}
			
		});
		
		btnSubmit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				final String newtitle=((EditText)SettingQuestionActivity.this.findViewById(R.id.wttitle)).getText().toString().trim();
				final String newcontent=((EditText)SettingQuestionActivity.this.findViewById(R.id.wtcontent)).getText().toString().trim();
				// Both fields must be filled. If either is blank or "null", the click does
				// nothing: no progress and no prompt.
				if(newtitle==null||newcontent==null||newtitle.isEmpty()||newcontent.isEmpty()||"null".equals(newtitle)||"null".equals(newcontent))
				{
				
				    
				}
				else 
				{
					// Progress is shown before the network check, so with no network the prompt
					// from observableAsQuestion follows it.
					GlobalBill.displayProgressMessage("正在提交错误", "请稍等！");
					observableAsQuestion(newtitle,newcontent);
				}
			}
			
		});
		
		
	}
	


	@Override
	protected void onResume() {
		super.onResume();
		
		GlobalBill.m_intCurrentStep = 7;
	
	}
	
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		
	}
	
	@Override
	protected void onDestroy() 
	{
	
		if (m_subscription != null && !m_subscription.isUnsubscribed()) {
			m_subscription.unsubscribe();
		}
		super.onDestroy();
		
	}

}
