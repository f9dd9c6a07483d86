/*
 * Fixed defaults for the QR bitmap: opaque black modules on opaque white, drawn into a 32-bit
 * ARGB_8888 bitmap.
 */
package net.glxn.qrgen.android;

import android.graphics.Bitmap;

/**
 * The colours of the QR image: getPixelOnColor() for a set module, getPixelOffColor() for an unset
 * one, getBitmapConfig() the bitmap's config.
 */
public class MatrixToImageConfig {

	public int getPixelOnColor() {
		return 0xFF000000;
	}

	public int getPixelOffColor() {
		return 0xFFFFFFFF;
	}

	public Bitmap.Config getBitmapConfig() {
		return Bitmap.Config.ARGB_8888;
	}
}
