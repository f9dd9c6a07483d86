/*
 * Converts dp and sp values to pixels using the display's density or its font-scaled density, and
 * reports the default display's size in pixels as width then height.
 */
package com.syrazo.amps.image;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    /**
     * Converts a dp value to pixels, rounded to the nearest integer.
     */
    public static int dpToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example, 3
        // dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return new int[] { displayMetrics.widthPixels, displayMetrics.heightPixels };
    }

    public static int spToPx(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
