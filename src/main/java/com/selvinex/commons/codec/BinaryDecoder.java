/*
 * Byte-array form of Decoder; decode maps bytes to bytes or throws DecoderException.
 */
package com.selvinex.commons.codec;

public interface BinaryDecoder extends Decoder {
    public byte[] decode(byte[] pArray) throws DecoderException;  
}
