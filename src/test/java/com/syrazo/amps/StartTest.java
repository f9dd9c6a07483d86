/*
 * Builds WelcomeActivity with nothing stored and checks that it starts GuideActivity. It then
 * builds the guide from that same intent and runs two seconds of main-looper time. Every visible
 * text in the guide's window is logged, and the window is drawn into target/screen.png.
 * collectTexts walks the view tree depth first, so the texts come out in layout order.
 */
package com.syrazo.amps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The start: AmpsApplication from the manifest, then the launcher; prints the screen's texts and saves it as a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensTheGuideOnFirstRun() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // WelcomeActivity starts its next screen during setup, but Robolectric only records that
        // intent. It is read back here and reused to build the guide.
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.syrazo.amps.guide.GuideActivity", next.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(com.syrazo.amps.guide.GuideActivity.class, next).setup().get();
        // Advances the paused main-looper clock so that delayed posts from the guide run before
        // its window is read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        View root = guide.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen texts:" + texts);
        // A view that was never laid out has zero size, and createBitmap rejects zero dimensions,
        // so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so hidden texts are
        // skipped; buttons extend TextView and are listed too.
        if (view instanceof TextView && view.isShown()) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
