/*
 * Login that always returns "1" without touching errorMsg.
 */
package com.selvinex.login;

import com.selvinex.field.Value;

public class LoginWithWX implements BaseLogin {

	@Override
	public String login(Value errorMsg) {
		return "1";
	}

}
