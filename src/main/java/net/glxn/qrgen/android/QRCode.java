/*
 * Builder for a QR image of fixed text. withSize and the hint methods change this instance, so
 * they must come before the output call. bitmap(), file() and writeToStream all go from
 * createMatrix through MatrixToImageWriter with the same colour config, and file() writes that
 * image as a PNG into a new temporary file. Every underlying failure surfaces as the unchecked
 * QRGenerationException.
 */
package net.glxn.qrgen.android;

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

public class QRCode extends net.glxn.qrgen.core.AbstractQRCode {

	private MatrixToImageConfig matrixToImageConfig = new MatrixToImageConfig();

	protected final String text;

	protected QRCode(String text) {
		this.text = text;
		// The inherited qrWriter is set to zxing's QR code writer here.
		this.qrWriter = new QRCodeWriter();
	}

	/**
	 * Static factory; the text is fixed at creation.
	 */
	public static QRCode from(String text) {
		return new QRCode(text);
	}

	/**
	 * WriterException is rethrown as the unchecked QRGenerationException.
	 */
	public Bitmap bitmap() {
		try {
			BitMatrix matrix = createMatrix(text);
			return MatrixToImageWriter.toBitmap(matrix, matrixToImageConfig);
		} catch (WriterException e) {
			throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
		}
	}

	/**
	 * Returns this, so size and hint calls can be chained.
	 */
	public QRCode withSize(int width, int height) {
		this.width = width;
		this.height = height;
		// Returns the same instance, so the sizes stay set for all later outputs.
		return this;
	}

	public QRCode withHint(EncodeHintType hint, Object value) {
		hints.put(hint, value);
		return this;
	}

	/**
	 * Shorthand for setting the CHARACTER_SET encoding hint.
	 */
	public QRCode withCharset(String charset) {
		return withHint(EncodeHintType.CHARACTER_SET, charset);
	}

	@Override
	public File file() {
		try {
			// IOException and WriterException are both wrapped here, unlike in bitmap(), which has
			// only WriterException to wrap.
			return writeToFile(createTempFile());
		} catch (Exception e) {
			throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
		}
	}

	@Override
	public File file(String name) {
		try {
			return writeToFile(createTempFile(name));
		} catch (Exception e) {
			throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
		}
	}

	private File writeToFile(File file) throws IOException, WriterException {
		// The stream is closed in finally, also when writing fails, and the file is returned only
		// after a complete write.
		OutputStream stream = new FileOutputStream(file);
		try {
			writeToStream(stream);
		} finally {
			stream.close();
		}
		return file;
	}

	/**
	 * Writes the same bitmap as bitmap() as a PNG.
	 */
	@Override
	protected void writeToStream(OutputStream stream) throws IOException, WriterException {
		// The quality of 100 is ignored for PNG, which is lossless.
		MatrixToImageWriter.toBitmap(createMatrix(text), matrixToImageConfig).compress(Bitmap.CompressFormat.PNG, 100, stream);
	}
}
