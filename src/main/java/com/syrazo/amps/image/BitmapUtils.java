/*
 * Decodes image files at a reduced sample size and encodes bitmaps as Base64 text.
 * decodeSampledBitmap first reads only the image bounds, derives a sample size through
 * computeInSampleSize and calculateSampleSize, and then decodes the file for real. It returns null
 * for a missing file or when decoding runs out of memory.
 */
package com.syrazo.amps.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {

	/**
	 * calculate suitable inSampleSize for bitmap decode options
	 */
	private static int calculateSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
		int inSampleSize = computeInSampleSize(options, targetWidth, targetHeight);

		// Round up to the next power of 2, or to a multiple of 8 above 8
		int roundedSize;
		// For example, 3 becomes 4, 8 stays 8, and 10 becomes 16.
		if (inSampleSize <= 8) {
			roundedSize = 1;
			while (roundedSize < inSampleSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (inSampleSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * decode bitmap from file,reduce its size by calculated suitable inSampleSize
	 */
	public static Bitmap decodeSampledBitmap(File imageFile, int targetWidth, int targetHeight) {
		if (imageFile == null || !imageFile.exists())
			return null;

		BitmapFactory.Options options = null;

		if (targetWidth > 0 && targetHeight > 0) {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageFile.getPath(), options);

			// The smaller target side serves as the minimum side length and the target area as the
			// pixel limit. For example, a 4000x3000 image with a 400x300 target gives a lower
			// bound of 10 and an upper bound of 10, so the size is 10, which rounds up to 16.
			options.inSampleSize = calculateSampleSize(options, Math.min(targetWidth, targetHeight), targetWidth * targetHeight);

			options.inJustDecodeBounds = false;
			options.inInputShareable = true;
			options.inPurgeable = true;
		}

		Bitmap result = null;
		try {
			result = BitmapFactory.decodeFile(imageFile.getPath(), options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * encode bitmap to base64 string
	 */
	public static String encodeToBase64(final Bitmap bitmap, final Bitmap.CompressFormat format) {
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// Quality 80 is ignored by lossless formats such as PNG, and the DEFAULT flag inserts line
		// breaks into the Base64 output.
		bitmap.compress(format, 80, outputStream);
		return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
	}

	private static int computeInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		final double w = options.outWidth, h = options.outHeight;
		// A value of -1 means no limit for that argument. The lower bound keeps the decoded pixel
		// count within maxNumOfPixels, and the upper bound keeps each side at least minSideLength.
		final int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		final int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		// When the two bounds conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
}
