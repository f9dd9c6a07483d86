/*
 * Builds a fresh alert each time show runs, with the contact text taken from a string resource.
 */
package com.syrazo.amps.more;

import android.content.Context;

import com.syrazo.amps.R;
import com.syrazo.amps.common.dialog.AlertDialogBuilder;

/**
 * The online service contact, with a close button.
 */
public class OnlineServiceDialog {
    private final Context context;

    public OnlineServiceDialog(Context context) {
        this.context = context;
    }

    public void show() {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle("在线客服").setMessage(R.string.app_online_service);
        // A null listener still closes the dialog when the button is pressed.
        builder.setNegativeButton("关闭", null);
        builder.create().show();
    }
}
