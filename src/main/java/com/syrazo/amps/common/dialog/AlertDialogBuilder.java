/*
 * Adds no behaviour of its own; every call goes straight to the framework's AlertDialog.Builder.
 */
package com.syrazo.amps.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialogs: the framework's builder.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
