/*
 * Byte-array form of Encoder; encode maps bytes to bytes or throws EncoderException.
 */
package com.selvinex.commons.codec;

public interface BinaryEncoder extends Encoder{
    public byte[] encode(byte[] pArray) throws EncoderException;  
}
