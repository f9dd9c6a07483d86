package net.glxn.qrgen.a;

import android.graphics.Bitmap;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.glxn.qrgen.core.exception.QRGenerationException;

public class c extends net.glxn.qrgen.core.AbstractQRCode {

	private a g = new a();

	protected final String a;

	protected c(String text) {
		this.a = text;
		this.qrWriter = new QRCodeWriter();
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
			BitMatrix matrix = createMatrix(a);
			return b.a(matrix, g);
		} catch (WriterException e) {
			throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
		}
	}

	/**
	 * Returns this, so size and hint calls can be chained.
	 */
	public c a(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public c a(EncodeHintType hint, Object value) {
		hints.put(hint, value);
		return this;
	}

	/**
	 * Shorthand for setting the CHARACTER_SET encoding hint.
	 */
	public c b(String charset) {
		return a(EncodeHintType.CHARACTER_SET, charset);
	}

	@Override
	public File file() {
		try {
			return a(createTempFile());
		} catch (Exception e) {
			throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
		}
	}

	@Override
	public File file(String name) {
		try {
			return a(createTempFile(name));
		} catch (Exception e) {
			throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
		}
	}

	private File a(File file) throws IOException, WriterException {
		OutputStream stream = new FileOutputStream(file);
		try {
			writeToStream(stream);
		} finally {
			stream.close();
		}
		return file;
	}

	/**
	 * Writes the same bitmap as a() as a PNG.
	 */
	@Override
	protected void writeToStream(OutputStream stream) throws IOException, WriterException {
		b.a(createMatrix(a), g).compress(Bitmap.CompressFormat.PNG, 100, stream);
	}
}
