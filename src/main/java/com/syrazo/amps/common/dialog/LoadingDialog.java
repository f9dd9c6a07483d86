/*
 * A plain ProgressDialog; callers such as ApiClient set its cancelability and title after creating
 * it.
 */
package com.syrazo.amps.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog shown while a page or request loads.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
