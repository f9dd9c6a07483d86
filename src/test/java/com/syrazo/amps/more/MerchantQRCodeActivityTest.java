/*
 * Decodes the QR image the screen draws and checks that it holds the merchant number set by
 * `loggedIn`; without a number the screen shows a toast and closes.
 */
package com.syrazo.amps.more;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MerchantQRCodeActivityTest extends AppTestBase {
    @Test
    public void showsTheMerchantNumbersCode() throws Exception {
        loggedIn();
        final ImageView image = (ImageView) Robolectric.buildActivity(MerchantQRCodeActivity.class).setup().get()
                .findViewById(R.id.merchant_qrcode_img_code);
        // A second of main-looper time lets the generated image be set on the view.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        // Copies the pixels row by row as ARGB ints, with a row stride of the image width.
        b.getPixels(px, 0, w, 0, 0, w, h);
        // The code read back by ZXing must be exactly the merchant number.
        assertEquals("880001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, px)))).getText());
    }

    @Test
    public void withoutNumberSaysSoAndCloses() {
        assertTrue(Robolectric.buildActivity(MerchantQRCodeActivity.class).setup().get().isFinishing());
        assertEquals("未获取到商家信息~", ShadowToast.getTextOfLatestToast());
    }
}
