/*
 * Typed list of User objects over ArrayObject, casting stored elements back to User on read.
 */
package com.selvinex.user;

import com.selvinex.commons.ArrayObject;

public class UserArray extends ArrayObject {

	public UserArray() {

	}

	public int addUser(User user) {

		return addElem(user);
	}

	public User getUserAt(int position) {

		return (User) getObjectAt(position);
	}
}
