/*
 * Every variant ends in one short Toast; success and error messages look the same as plain ones.
 */
package com.syrazo.amps.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for plain, success and error messages.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // The resource id is turned into text with the given context before it is shown.
        show(context, context.getString(resId));
    }

    public static void showSuccess(Context context, String text) {
        show(context, text);
    }

    public static void showError(Context context, String text) {
        show(context, text);
    }
}
