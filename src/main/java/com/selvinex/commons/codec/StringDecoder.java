/*
 * String form of Decoder; decode maps one string to another or throws DecoderException.
 */
package com.selvinex.commons.codec;

public interface StringDecoder extends Decoder {
	public String decode(String pString) throws DecoderException;           
}
