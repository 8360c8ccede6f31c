/*
 * Turns a Bitmap into the grey byte matrix that zxing's decoders read. The matrix is computed once
 * in the constructor and stored row by row, width bytes per row.
 */
package com.tonicartos.widget.stickygridheaders;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * zxing luminance source over the pixels of a Bitmap (grey = (r + 2g + b) / 4).
 */
public class BitmapLuminanceSource extends LuminanceSource {
	private byte[] m_bytes;

	public BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		m_bytes = new byte[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Alpha is ignored. E.g. r=200, g=100, b=40 gives (200 + 200 + 40) >> 2 = 110. The
			// largest sum, 1020, gives 255, so the result always fits an unsigned byte.
			m_bytes[i] = (byte) ((((p >> 16) & 0xff) + 2 * ((p >> 8) & 0xff) + (p & 0xff)) >> 2);
		}
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		int width = getWidth();
		// A caller's row array is reused when it is long enough, otherwise a new one is allocated.
		// Row y starts at offset y * width in the matrix.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		System.arraycopy(m_bytes, y * width, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		// Returns the internal array itself, so any write by a caller changes this source.
		return m_bytes;
	}
}
