/*
 * Submits a problem report. The submit button checks the title and content, shows the shared
 * progress dialog and sends message 19 to RequestFollows.handle. MyWenti is registered in onCreate
 * and unregistered in onDestroy. It closes the dialog on jhbs.wenti.ok or jhbs.wenti.fail, reports
 * through the shared toast, and clears the form only on success.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;

public class SetActivity2 extends Activity
{
	ImageView wentifan;
	Button tjwt;
	/**
	 * Public static, so the values outlive this instance; they are set on each submit and reset to
	 * null on success.
	 */
	public static String title = null;
	public static String content = null;
	EditText wtcontent,wttitle;
	IntentFilter filter;		// 广播IntentFilter 
	MyWenti  myWenti; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myset2);
		wentifan = (ImageView)findViewById(R.id.wentifan);
		wttitle = (EditText)findViewById(R.id.wttitle);
		wtcontent = (EditText)findViewById(R.id.wtcontent);
		tjwt = (Button)findViewById(R.id.tjwt);
		
		myWenti = new MyWenti();
		filter = new IntentFilter();
		filter.addAction("jhbs.wenti.ok");
        filter.addAction("jhbs.wenti.fail");
		registerReceiver(myWenti,filter);
		
		wentifan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				sendBroadcast(new Intent("set.index.update"));
			}
		});
		
		tjwt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Message 19 carries no data; the trimmed text is left in the static title and
				// content fields.
				title = wttitle.getText().toString().trim();
				content = wtcontent.getText().toString().trim();
				
				// If either field is empty or the literal text "null", nothing is sent and nothing
				// is shown.
				if(title == null || content == null || "".equals(title) || "".equals(content)
						|| "null".equals(title) || "null".equals(content))
				{
					
				}
				else
				{
					FamilyActivity.proDialog.setTitle("正在提交错误");
                    FamilyActivity.proDialog.setMessage("请稍等！");
                    FamilyActivity.proDialog.show();
                    RequestFollows.handle.sendEmptyMessage(19);
				}
			}
		});
	}
	
	class MyWenti extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			if ("jhbs.wenti.ok".equals(action)) 
			{
				if (FamilyActivity.proDialog.isShowing()) 
				{
					FamilyActivity.proDialog.dismiss();
				}
				title = null;
				content = null;
				wttitle.setText("");
				wtcontent.setText("");
				
				FamilyActivity.toast.setText("问题提交成功");
				FamilyActivity.toast.show();
			} 
			else if ("jhbs.wenti.fail".equals(action)) 
			{
				if (FamilyActivity.proDialog.isShowing()) 
				{
					FamilyActivity.proDialog.dismiss();
				}
				// Failure keeps the form and the static fields filled, so the same report can be
				// sent again.
				FamilyActivity.toast.setText("问题提交失败");
				FamilyActivity.toast.show();
			}
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Records 7 in the shared step field, the same value SetActivity1 uses.
		GlobalBill.m_intCurrentStep = 7;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		unregisterReceiver(myWenti);
	}
}
