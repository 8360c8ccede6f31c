/*
 * Checked exception with no state of its own, so callers must catch or declare it.
 */
package com.selvinex.commons.codec;

/**
 * Raised by a Decoder when its input cannot be decoded.
 */
public class DecoderException extends Exception {
	private static final long serialVersionUID = 1L;
}
