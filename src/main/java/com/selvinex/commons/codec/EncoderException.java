/*
 * Checked exception with no state of its own, so callers must catch or declare it.
 */
package com.selvinex.commons.codec;

/**
 * Raised by an Encoder when its input cannot be encoded.
 */
public class EncoderException extends Exception {
	private static final long serialVersionUID = 1L;
}
