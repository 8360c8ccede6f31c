/*
 * General encoding contract over Object values; failures surface as EncoderException.
 */
package com.selvinex.commons.codec;

public interface Encoder {
	 public Object encode(Object pObject) throws EncoderException;   
}
