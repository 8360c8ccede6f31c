/*
 * Holds a phone-number Field and, on login, collects it into a FieldArray. login hands off to
 * doLogin, which always returns an empty string. The constructor starts with an empty Field, and
 * setPhoneNumber may replace it with any Field, including null.
 */
package com.selvinex.login;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.field.Value;
import com.selvinex.log.Log;

public class SuishiqinLogin implements BaseLogin {

	private static final String TAG = "SuishiqinLogin";
	private Field m_fieldPhoneNumber = null;
	
	public SuishiqinLogin() {
		m_fieldPhoneNumber = new Field();
	}
	
	public void setPhoneNumber(Field fieldPhoneNumber) {
		m_fieldPhoneNumber = fieldPhoneNumber;
	}
	
	public Field getPhoneNumber() {
		return m_fieldPhoneNumber;
	}
	
	@Override
	public String login(Value errorMsg) {
		return doLogin(errorMsg);
	}

	public String doLogin(Value errorMsg) {
		FieldArray fieldArray = new FieldArray();
		
		// setPhoneNumber accepts null, so this check keeps a null out of the array.
		if (null == getPhoneNumber()) {
			Log.d(TAG, "");
		} else {
			fieldArray.addElem(getPhoneNumber());
		}
		
		return "";
	}
}
