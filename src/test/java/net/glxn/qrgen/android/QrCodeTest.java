/*
 * Round-trips a QR code: QRCode encodes a string with Chinese characters as UTF-8 into a 300×300
 * bitmap, and ZXing's QRCodeReader must read the same text back from its pixels.
 */
package net.glxn.qrgen.android;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.syrazo.amps.AppTestBase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest extends AppTestBase {

    @Test
    public void bitmapDecodesBack() throws Exception {
        QRCode code = QRCode.from("商户880001").withCharset("UTF-8").withSize(300, 300);
        Bitmap bitmap = code.bitmap();
        // With stride 300, getPixels copies the whole bitmap row by row as ARGB ints, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        // Getting the Chinese characters back intact shows the UTF-8 charset was applied, since
        // those characters need multi-byte encoding.
        assertEquals("商户880001", new QRCodeReader().decode(image).getText());
    }
}
