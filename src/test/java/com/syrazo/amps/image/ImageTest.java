/*
 * Tests the image helpers on a 360x640 dp xhdpi screen with native graphics. BitmapUtils scales
 * files down and encodes Base64, DisplayUtils converts dp and sp at density 2, and DrawableFactory
 * builds a background rounded at the top. ImagePicker routes activity results by request code to
 * the callback of the latest request. A cancelled request's callback gets nothing once a newer
 * request has replaced it.
 */
package com.syrazo.amps.image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;

import com.syrazo.amps.AppTestBase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the first callback; null means that callback has had no result.
     */
    String picked;

    /**
     * Writes a blank PNG of the given size to a temp file; the tests rely only on its dimensions.
     */
    public static File png(int width, int height) throws Exception {
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void bitmapUtilsSamplesDownAndEncodesBase64() throws Exception {
        File file = png(800, 600);
        // 800x600 fitted into 200x200 keeps the 4:3 shape, giving width 200 and height 150.
        Bitmap small = BitmapUtils.decodeSampledBitmap(file, 200, 200);
        assertEquals(200, small.getWidth());
        assertEquals(150, small.getHeight());
        // Zero bounds mean no scaling, so the full width of 800 is returned.
        assertEquals(800, BitmapUtils.decodeSampledBitmap(file, 0, 0).getWidth());
        assertNull(BitmapUtils.decodeSampledBitmap(new File("none.png"), 200, 200));
        byte[] bytes = Base64.decode(BitmapUtils.encodeToBase64(small, Bitmap.CompressFormat.PNG), Base64.DEFAULT);
        // PNG is lossless, so decoding the Base64 gives back the same pixels.
        assertTrue(BitmapFactory.decodeByteArray(bytes, 0, bytes.length).sameAs(small));
    }

    @Test
    public void sizesFollowTheDensityAndTheBackgroundRoundsTheTop() {
        // xhdpi is density 2, so 7.3 becomes 14.6 and rounds to 15; sp gives the same at font
        // scale 1.
        assertEquals(15, DisplayUtils.dpToPx(app, 7.3f));
        assertEquals(15, DisplayUtils.spToPx(app, 7.3f));
        // 360x640 dp at density 2 is 720x1280 pixels.
        assertArrayEquals(new int[] {720, 1280}, DisplayUtils.getScreenSize(app));
        GradientDrawable background = (GradientDrawable) DrawableFactory.createRoundedBackground(app);
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded.
        assertArrayEquals(new float[] {8, 8, 8, 8, 0, 0, 0, 0}, background.getCornerRadii(), 0);
        assertEquals(0xFFFF8800, background.getColor().getDefaultColor());
    }

    @Test
    public void pickerReportsCameraAndCropResults() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the headless fragment at once, so the picker can start activities
        // from it.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        ImageResultCallback callback = new ImageResultCallback() {
            @Override
            public void onImageResult(String imagePath) {
                picked = imagePath;
            }
        };
        ImagePicker.pickImage(fragment, callback);
        // A cancelled result on 0xffd calls nothing; with RESULT_OK and no data it reports the
        // path ending in /temp.png.
        ImagePicker.onActivityResult(fragment, 0xffd, Activity.RESULT_CANCELED, null);
        assertNull(picked);
        ImagePicker.onActivityResult(fragment, 0xffd, Activity.RESULT_OK, null);
        assertTrue(picked.endsWith("/temp.png"));
        picked = null;
        ImagePicker.pickImage(fragment, callback);
        ImagePicker.onActivityResult(fragment, 0xffe, Activity.RESULT_CANCELED, null);
        final String[] cropped = new String[1];
        Uri uri = Uri.parse("content://gallery/7");
        ImagePicker.pickImageSized(fragment, 200, 100, path -> cropped[0] = path); // the next request, for another use
        // Clears what the pick requests started, so the next intent read is the one started by the
        // 0xffe result.
        shadowOf(host).clearNextStartedActivities();
        // A 0xffe result with data starts a crop of that URI, sized by the latest request, so
        // outputY is 100.
        ImagePicker.onActivityResult(fragment, 0xffe, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals(uri, crop.getData());
        assertEquals(100, crop.getIntExtra("outputY", 0));
        // The 0xfff result reports temp_crop.png only to the sized request's callback.
        ImagePicker.onActivityResult(fragment, 0xfff, Activity.RESULT_OK, null);
        assertNull(picked); // the cancelled request hears nothing
        assertTrue(cropped[0].endsWith("/temp_crop.png"));
    }
}
