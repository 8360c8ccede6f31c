/*
 * JSON key names; errorCode and msg are the keys JsonUtil reads to decide success and fetch the
 * error text.
 */
package com.selvinex.field;

public class FieldName {
    final static public String FIELD_ERROR_CODE = "errorCode";
    final static public String FIELD_ERROR_MSG = "msg";
    final static public String FIELD_PHONE_USER_INFO = "phoneUserInfo";
	final static public String FIELD_DEVICE_USERS = "deviceUsers";
	final static public String FIELD_DATE = "date";

}
