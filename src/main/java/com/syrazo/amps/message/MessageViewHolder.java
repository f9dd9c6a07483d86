/*
 * Caches one message row's four views; the row keeps it in its tag.
 */
package com.syrazo.amps.message;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    ImageView iconView;
    TextView titleView;
    TextView detailView;
    TextView timeView;
}
