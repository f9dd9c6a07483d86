/*
 * Turns drawables and image files into bitmaps. toBitmap renders onto one shared static canvas
 * under a lock. decodeScaled reads the image size first, computes a target size that keeps the
 * aspect ratio, and decodes with a power-of-two sample size. It then rescales exactly only when
 * the sampled result is still too large.
 */
package lib.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BitmapUtil {

	private static final Rect tmpBounds = new Rect();
	private static final Canvas canvas = new Canvas();

	static {
		// Turn off dithering and turn on bitmap filtering
		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
	}

	// Length along the first axis that fits the limits while keeping the aspect ratio; a limit of 0 means unbounded
	private static int fitSize(int max1, int max2, int size1, int size2) {
		// Example: limits 1000x1000 on a 4000x3000 image gives width 1000; the swapped call for
		// height gives 1000 / (4000/3000) = 750.
		if (max1 == 0 && max2 == 0) return size1;
		if (max1 == 0) return (int) ((double) max2 / size2 * size1);
		if (max2 == 0) return max1;
		double r1 = (double) size2 / size1;
		if (max1 * r1 > max2) return (int) (max2 / r1);
		return max1;
	}

	public static Bitmap toBitmap(Drawable drawable) {
		// The lock matters because the canvas and tmpBounds are static and shared by every caller.
		synchronized (canvas) {
			// Non-opaque drawables need the alpha channel of ARGB_8888; opaque ones use the
			// smaller RGB_565.
			Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
			Canvas canvas = BitmapUtil.canvas;
			canvas.setBitmap(bitmap);
			tmpBounds.set(drawable.getBounds());
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			// The drawable's own bounds are restored so that rendering here leaves it unchanged
			// for its other users.
			drawable.setBounds(tmpBounds);
			// Detaching the bitmap keeps the shared canvas from holding the last result.
			canvas.setBitmap(null);
			return bitmap;
		}
	}

	public static Bitmap decodeScaled(String filePath, int maxWidth, int maxHeight) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass reads only outWidth and outHeight and allocates no pixels.
		BitmapFactory.decodeFile(filePath, options);

		int width = options.outWidth;
		int height = options.outHeight;

		if (width <= maxWidth && height <= maxHeight) {
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(filePath, options);
		}

		int w = fitSize(maxWidth, maxHeight, width, height);
		int h = fitSize(maxHeight, maxWidth, height, width);

		options.inJustDecodeBounds = false;
		options.inSampleSize = calcSampleSize(width, height, w, h);
		Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
		// Sampling only reaches powers of two, so a result still over the target is scaled down
		// exactly and the larger copy is freed.
		if (bmp != null && (bmp.getWidth() > w || bmp.getHeight() > h)) {
			Bitmap tmp = Bitmap.createScaledBitmap(bmp, w, h, true);
			bmp.recycle();
			bmp = tmp;
		}

		return bmp;
	}

	private static int calcSampleSize(int width, int height, int dstWidth, int dstHeight) {
		// Example: 4000x3000 to 1000x750 gives min(4, 4) = 4, and the loop settles on 4. The loop
		// keeps the largest power of two that is no more than n, so the decode never comes out
		// smaller than the target.
		double n = Math.min(width / dstWidth, height / dstHeight);
		float inSampleSize = 1;
		while (inSampleSize * 2 <= n) {
			inSampleSize *= 2;
		}
		return (int) inSampleSize;
	}
}
