/*
 * Asks for an 11-digit phone number and keeps it in the static GlobalBill.m_stringPhoneNumber and
 * in the private myloginstate preferences, then opens MainActivity and finishes. onResume fills
 * the field again from the static value.
 */
package com.selvinex.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvinex.ssq.R;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.StringUtil;

public class NumberSetActivity extends Activity 
{
	SharedPreferences sharedPreferences;
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_set);
		/**
		 * 按钮初始化
		 */
		Button buttonPhoneNumberConfirm = (Button)findViewById(R.id.button_phone_number_confirm);
		//将登录状态保存在别的地方（本地文件）
		sharedPreferences = getSharedPreferences("myloginstate", MODE_PRIVATE);
		GlobalBill.m_intRefreshPushID = 1;
		
		buttonPhoneNumberConfirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//获取用户输入的手机号码
				String phonenumber = ((EditText)findViewById(R.id.etext_login_phone_number)).getText().toString().trim();
				//验证用户的手机号码
				
				if(phonenumber.length()==11)
				{
					try
					{
						Long numvalue = Long.parseLong(phonenumber);
						// Digits with a leading zero fail here, such as 01234567890, which parses
						// to 1234567890. Such a number is dropped without a prompt.
						if(numvalue > 10000000000l)
						{
							GlobalBill.m_stringPhoneNumber = phonenumber;
							SharedPreferences.Editor editor =sharedPreferences.edit();
							// commit writes the value synchronously before the screen closes.
							editor.putString("phonenumber", phonenumber);
							//提交保存
							editor.commit();
							finish();
							Intent backintent = new Intent(NumberSetActivity.this,MainActivity.class);
		    				startActivity(backintent);
						}
						
					} catch (Exception e)
					{
						GlobalBill.displayPromptMessage("请输入合法的手机号码");
					}
				}else
				{
					GlobalBill.displayPromptMessage("请输入合法的手机号码");
				}
			}
		});
	}
	@Override
    protected void onResume()
	{
		super.onResume();
		//显示此时的手机号码
		if(StringUtil.isStringHasValue(GlobalBill.m_stringPhoneNumber))
		{
			((EditText)findViewById(R.id.etext_login_phone_number)).setText(GlobalBill.m_stringPhoneNumber);
		}
	}
}
