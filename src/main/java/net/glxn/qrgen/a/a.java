package net.glxn.qrgen.a;

import android.graphics.Bitmap;

/**
 * The colours of the QR image: a() for a set module, b() for an unset one, c() the bitmap's config.
 */
public class a {

	public int a() {
		return 0xFF000000;
	}

	public int b() {
		return 0xFFFFFFFF;
	}

	public Bitmap.Config c() {
		return Bitmap.Config.ARGB_8888;
	}
}
