/*
 * Turns a zxing BitMatrix into an Android Bitmap with one pixel per module, filling an int array
 * row by row and copying it in with a single setPixels call.
 */
package net.glxn.qrgen.android;

import android.graphics.Bitmap;

import com.google.zxing.common.BitMatrix;

public class MatrixToImageWriter {

	private static final MatrixToImageConfig DEFAULT_CONFIG = new MatrixToImageConfig();

	public static Bitmap toBitmap(BitMatrix matrix, MatrixToImageConfig colors) {
		int onColor = colors.getPixelOnColor();
		int offColor = colors.getPixelOffColor();

		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Pixels are stored row-major: (x, y) sits at y * width + x, matching the stride passed to
		// setPixels.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// Set matrix cells take the color from colors.getPixelOnColor(); unset cells take
				// colors.getPixelOffColor().
				boolean pixelClosed = matrix.get(x, y);
				pixels[offset + x] = pixelClosed ? onColor : offColor;
			}
		}
		// The bitmap is exactly the size of the matrix, so any scaling must already be in the
		// matrix; a 25 by 25 matrix gives a 25 by 25 pixel image.
		Bitmap bitmap = Bitmap.createBitmap(width, height, colors.getBitmapConfig());
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
