/*
 * Checks the image helpers and the date helpers. BitmapUtil.decodeScaled is tried on a 400×300 PNG
 * from ImageTest, BitmapUtil.toBitmap on a sized GradientDrawable, and DateUtil's minute and
 * short-time formatters on one parsed time.
 */
package lib.android.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.image.ImageTest;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes decoding and drawing produce real pixels, which getPixel and the size
 * checks read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest extends AppTestBase {

    @Test
    public void decodeScaledFitsTheLimitsKeepingTheRatioAndDrawablesRenderAtTheirSize() throws Exception {
        String path = ImageTest.png(400, 300).getPath();
        Bitmap fitted = BitmapUtil.decodeScaled(path, 200, 100);
        // Worked case: the width limit gives 200/400 = 0.5 and the height limit 100/300 = 1/3. The
        // smaller factor binds, so the result is 400/3 = 133 (truncated) wide and 100 high.
        assertEquals(133, fitted.getWidth());
        assertEquals(100, fitted.getHeight());
        // A zero width is expected to mean no width limit, so only 150/300 applies and halves the
        // image to 200×150.
        assertEquals(200, BitmapUtil.decodeScaled(path, 0, 150).getWidth());
        // Limits equal to the image size leave its height unchanged at 300.
        assertEquals(300, BitmapUtil.decodeScaled(path, 400, 300).getHeight());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(10, 20);
        drawable.setColor(0xFF00FF00);
        // Bounds different from setSize check two things: the bitmap must follow the intrinsic
        // 10×20 size, and the drawable's own bounds must be the same after the call.
        drawable.setBounds(1, 2, 3, 4);
        Bitmap drawn = BitmapUtil.toBitmap(drawable);
        assertEquals(20, drawn.getHeight());
        assertEquals(Bitmap.Config.RGB_565, drawn.getConfig());
        // (9, 19) is the bottom-right pixel of a 10×20 bitmap, so the colour must fill the whole
        // intrinsic size; pure green survives RGB_565 exactly.
        assertEquals(0xFF00FF00, drawn.getPixel(9, 19));
        assertEquals(new Rect(1, 2, 3, 4), drawable.getBounds());
    }

    @Test
    public void datesFormatByMinuteShortTimeWithOffsetAndNoneForZero() throws Exception {
        // Parsed in the default time zone, so the expected text assumes DateUtil formats in that
        // same zone.
        long time = new SimpleDateFormat("yyyyMMddHHmm").parse("201603040506").getTime();
        assertEquals("2016-03-04 05:06", DateUtil.formatDateTime(time));
        // A zero timestamp is expected to give null rather than a formatted epoch.
        assertNull(DateUtil.formatDateTime(0));
        // An offset of 3600000 ms (one hour) is expected to turn 05:06 into 06:06.
        assertEquals("06:06", DateUtil.formatShortTime(time, 3600000));
    }
}
