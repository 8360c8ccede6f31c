/*
 * Wraps Android's Base64 with fixed flags: encoding emits one unbroken line, and decoding uses the
 * default flags and turns malformed input into null instead of an exception.
 */
package com.selvinex.commons.codec.binary;

/**
 * Base64 without line breaks, so the text can sit inside a JSON string.
 */
public class Base64 {
	public static String encodeBase64String(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/**
	 * Returns null when the text is not valid Base64.
	 */
	public static byte[] decodeBase64(byte[] base64Data) {
		try {
			return android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
