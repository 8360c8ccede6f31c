/*
 * String form of Encoder; encode maps one string to another or throws EncoderException.
 */
package com.selvinex.commons.codec;

public interface StringEncoder extends Encoder {
	public String encode(String pString) throws EncoderException;  
}
