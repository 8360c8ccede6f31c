/*
 * Checks a phone number typed by the user, saves it to GlobalBill and to the "myloginstate"
 * preferences, then returns to FamilyActivity. Bad input is reported through FamilyActivity's
 * shared toast. onResume fills the field from GlobalBill when a number is already set.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvinex.util.GlobalBill;

/**
 * Screen for entering and saving the phone number, which is then used through
 * GlobalBill.m_stringPhoneNumber.
 */
public class NumberSetActivity extends Activity {
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	EditText numberselect;
	Button numberssq;
	String phonenumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.numberset);
		numberselect=(EditText) findViewById(R.id.numberselect);
		numberssq=(Button) findViewById(R.id.numberssq);
		sharedPreferences = getSharedPreferences("myloginstate", Context.MODE_PRIVATE); 
		GlobalBill.m_intRefreshPushID=1;
		numberssq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phonenumber=numberselect.getText().toString().trim();
				// The length test runs before parsing, so a 10-digit entry is rejected at once
				// with the toast.
				if(phonenumber.length()==11){
					try{
						Long numvalue=Long.parseLong(phonenumber);
						// Any 11-digit value of 10000000000 or more passes. "09999999999" parses
						// to 9999999999, fails this test and leaves the screen open with no toast.
						if (numvalue>10000000000L) {
							GlobalBill.m_stringPhoneNumber=phonenumber;
							editor =sharedPreferences.edit();//获取编辑器
							editor.putString("phonenumber",phonenumber);
							editor.commit();//提交修改
							NumberSetActivity.this.finish();
							Intent backintent=new Intent(NumberSetActivity.this, FamilyActivity.class);
							startActivity(backintent);
						}
					}catch(Exception e){
						FamilyActivity.toast.setText("请输入合法的手机号码");
						FamilyActivity.toast.show();
					}
				}else {
					FamilyActivity.toast.setText("请输入合法的手机号码");
					FamilyActivity.toast.show();
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Skips null, blank and the literal text "null", so none of these is written into the
		// field.
		if(!(GlobalBill.m_stringPhoneNumber==null||"".equals(GlobalBill.m_stringPhoneNumber.trim())||"null".equals(GlobalBill.m_stringPhoneNumber.trim()))){
			numberselect.setText(GlobalBill.m_stringPhoneNumber);
		}
	  }
}
