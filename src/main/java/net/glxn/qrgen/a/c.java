package net.glxn.qrgen.a;

import android.graphics.Bitmap;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.glxn.qrgen.core.exception.QRGenerationException;

public class c extends net.glxn.qrgen.core.a {

	private a g = new a();

	protected final String a;

	protected c(String text) {
		this.a = text;
		this.c = new QRCodeWriter();
	}

	/**
	 * Static factory; the text is fixed at creation.
	 */
	public static c a(String text) {
		return new c(text);
	}

	/**
	 * WriterException is rethrown as the unchecked QRGenerationException.
	 */
	public Bitmap a() {
		try {
			BitMatrix matrix = c(a);
			return b.a(matrix, g);
		} catch (WriterException e) {
			throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
		}
	}

	/**
	 * Returns this, so size and hint calls can be chained.
	 */
	public c a(int width, int height) {
		d = width;
		e = height;
		return this;
	}

	public c a(EncodeHintType hint, Object value) {
		b_3.put(hint, value);
		return this;
	}

	/**
	 * Shorthand for setting the CHARACTER_SET encoding hint.
	 */
	public c b(String charset) {
		return a(EncodeHintType.CHARACTER_SET, charset);
	}
}
