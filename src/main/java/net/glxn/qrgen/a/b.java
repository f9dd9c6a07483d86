package net.glxn.qrgen.a;

import android.graphics.Bitmap;

import com.google.zxing.common.BitMatrix;

public class b {

	private static final a a = new a();

	public static Bitmap a(BitMatrix matrix, a colors) {
		int onColor = colors.a();
		int offColor = colors.b();

		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Pixels are stored row-major: (x, y) sits at y * width + x, matching the stride passed to
		// setPixels.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// Set matrix cells take the color from colors.a(); unset cells take colors.b().
				boolean pixelClosed = matrix.get(x, y);
				pixels[offset + x] = pixelClosed ? onColor : offColor;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, colors.c());
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
