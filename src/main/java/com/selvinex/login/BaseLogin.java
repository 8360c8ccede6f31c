/*
 * Contract for a login step that returns a string result and may fill errorMsg.
 */
package com.selvinex.login;

import com.selvinex.field.Value;

public interface BaseLogin {

	String login(Value errorMsg);
}
