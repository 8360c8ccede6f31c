/*
 * General decoding contract over Object values; failures surface as DecoderException.
 */
package com.selvinex.commons.codec;

public interface Decoder {
    public Object decode(Object object) throws DecoderException; 
}
