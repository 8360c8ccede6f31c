/*
 * Two small string tests; isChineseChar compiles its pattern on every call and throws on null
 * input.
 */
package com.selvinex.util;

import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * False for null, "" and the text "null" that a missing JSON value turns into.
	 */
	public static boolean isStringHasValue(String str) {
		return str != null && !str.isEmpty() && !"null".equals(str);
	}

	/**
	 * True if at least one character lies in U+4E00..U+9FA5.
	 */
	public static boolean isChineseChar(String str) {
		return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}
}
