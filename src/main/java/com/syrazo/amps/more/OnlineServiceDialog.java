package com.syrazo.amps.more;

import android.app.AlertDialog;
import android.content.Context;

import com.syrazo.amps.R;

/**
 * The online service contact, with a close button.
 */
public class OnlineServiceDialog {
    private final Context context;

    public OnlineServiceDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle("在线客服").setMessage(R.string.app_service)
                .setNegativeButton("关闭", null).show();
    }
}
