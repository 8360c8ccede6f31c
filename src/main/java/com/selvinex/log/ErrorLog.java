/*
 * Builds one error report on top of BaseData's named fields and renders it as a flat JSON object.
 * makeErrorLog checks the type, the level and the three texts, then stores six fields, including
 * the current time. The four helpers fix the type to phone or device; the App variants also fix
 * the title. objectToJson reads the same six keys back in a fixed order.
 */
package com.selvinex.log;

import com.selvinex.commons.BaseData;
import com.selvinex.date.DateTool;
import com.selvinex.field.Field;

public class ErrorLog extends BaseData{
    private static final String TAG = "ErrorLog";

	// 错误记录中日期字段
	final public static String FIELD_DATE = "date";
	// 错误记录中错误类型
	final public static String FIELD_TYPE = "type";
	// 错误记录中错误等级
	final public static String FIELD_LEVEL = "level";
	// 错误记录中标题字段
	final public static String FIELD_TITLEE = "title";
	// 错误记录中内容字段
	final public static String FIELD_CONTENT = "content";
	// 错误记录中来源字段
	final public static String FIELD_SOOURCE = "source";
	
	// 错误类型为手机错误
	final public static int TYPE_PHONE = 0;
	// 错误类型为终端错误
	final public static int TYPE_DEVICE = 1;

	// 错误等级为致命错误
	final public static int LEVEL_FATAL = 0;
	// 错误等级为错误
	final public static int LEVEL_ERROR = 1;
	// 错误等级为警告
	final public static int LEVEL_WARNING = 2;
	// 错误等级为用户操作错误
	final public static int LEVEL_USER = 3;
	
	

	public String getErrorLog() {
		String strErrorLog = new String();

		
		return strErrorLog;
	}
	
	public int makeErrorLogForPhoneUser(int level, String title, String content, String source) {
		return makeErrorLog(TYPE_PHONE, level, title, content, source);
	}
	
	/**
	 * Uses a fixed title, so callers supply only the level, content and source.
	 */
	public int makeErrorLogForPhoneApp(int level, String content, String source) {
		return makeErrorLog(TYPE_PHONE, level, "手机APP错误报告", content, source);
	}
	
	public int makeErrorLogForDeviceUser(int level, String title, String content, String source) {
		return makeErrorLog(TYPE_DEVICE, level, title, content, source);
	}
	
	/**
	 * The device counterpart of makeErrorLogForPhoneApp, with its own fixed title and type 1.
	 */
	public int makeErrorLogForDeviceApp(int level, String content, String source) {
		return makeErrorLog(TYPE_DEVICE, level, "终端APP错误报告", content, source);
	}
	
	/**
	 * Returns -1 and stores nothing when any check fails, otherwise 0. For example, type 1 and
	 * level 2 with three non-empty texts store "1" and "2", plus the current time under date.
	 */
	public int makeErrorLog(int type, int level, String title, String content, String source) {
		int errcode = 0;
		
		// A null or empty title, content or source is rejected along with an out-of-range type or
		// level.
		if (isTypeIllegal(type) || isLevelIllegal(level)
				|| title==null || title.isEmpty()
				|| content==null || content.isEmpty()
				|| source==null || source.isEmpty()) {
			errcode = -1;
			Log.e("Web", "ErrorLog makeErrorLog param is null or illegal or \"\".");
		} else {
		    // Type and level are stored as decimal text because fields hold only strings.
		    updateFieldValue(FIELD_DATE, DateTool.getNowTimeString());
		    updateFieldValue(FIELD_TYPE, "" + type);
		    updateFieldValue(FIELD_LEVEL, "" + level);
		    updateFieldValue(FIELD_TITLEE, title);
		    updateFieldValue(FIELD_CONTENT, content);
		    updateFieldValue(FIELD_SOOURCE, source);
		}
		
		return errcode;
	}

	/**
	 * Valid types run from 0 to 1 inclusive, so 2 and -1 are both illegal.
	 */
	public boolean isTypeIllegal(int type) {
		if ( type<TYPE_PHONE || type>TYPE_DEVICE ) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Valid levels run from fatal, 0, to user, 3, so 4 is illegal.
	 */
	public boolean isLevelIllegal(int level) {
		if (level < LEVEL_FATAL || level > LEVEL_USER) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Keys always come in this fixed order, and values are written as stored, e.g. "level":"1";
	 * the title and content are escaped for JSON.
	 */
	@Override
	public String objectToJson() {
        // Built by concatenation into one compact line with no spaces around the colons, unlike
        // Field's "a" : "1" form.
        String strJson = "{";
        strJson += "\"";
        strJson += FIELD_DATE;
        strJson += "\":\"";
        strJson += getFieldValue(FIELD_DATE);
        strJson += "\",\"";
        strJson += FIELD_TYPE;
        strJson += "\":\"";
        strJson += getFieldValue(FIELD_TYPE);
        strJson += "\",\"";
        strJson += FIELD_LEVEL;
        strJson += "\":\"";
        strJson += getFieldValue(FIELD_LEVEL);
        strJson += "\",\"";
        strJson += FIELD_TITLEE;
        strJson += "\":\"";
        strJson += Field.escape(getFieldValue(FIELD_TITLEE));
        strJson += "\",\"";
        strJson += FIELD_CONTENT;
        strJson += "\":\"";
        strJson += Field.escape(getFieldValue(FIELD_CONTENT));
        strJson += "\",\"";
        strJson += FIELD_SOOURCE;
        strJson += "\":\"";
        strJson += getFieldValue(FIELD_SOOURCE);
        strJson += "\"";
        strJson += "}";
		
		return strJson;
	}
}
