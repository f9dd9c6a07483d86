/*
 * Shows one message passed in as a parcel and marks it read in the database the first time it is
 * shown. Placeholders stand in for an empty title or body, and a missing message closes the screen
 * with an error toast. On resume it compares the saved has_unread_msg flag with the database and
 * updates the flag and MessageNotifier only when the two disagree.
 */
package com.syrazo.amps.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.syrazo.amps.R;
import com.syrazo.amps.base.NavigationBarActivity;
import com.syrazo.amps.common.toast.ToastUtil;

import lib.android.util.PrefsUtil;

/**
 * 消息详情
 *
 */
public class MessageDetailActivity extends NavigationBarActivity {

    MessageDatabase database;
    TextView titleView;
    TextView timeView;
    TextView contentView;

    private void createRootLayout() {
        MessageDto msg = getIntent().getParcelableExtra("param_content");
        if (msg != null) {
            titleView.setText(TextUtils.isEmpty(msg.title) ? "无标题" : msg.title);
            contentView.setText(TextUtils.isEmpty(msg.message) ? "内容为空" : msg.message);
            timeView.setText(msg.formatTime());

            // This write works on the parcelled copy and matches the stored row by its PushId.
            if (!msg.read) {
                msg.read = true;
                database.update(msg);
            }
        } else {
            ToastUtil.show(this, R.string.error_app);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setTitle(R.string.more_notification_center);

        contentView = (TextView) findViewById(R.id.message_detail_txt_content);
        timeView = (TextView) findViewById(R.id.message_detail_txt_time);
        titleView = (TextView) findViewById(R.id.message_detail_txt_title);
        database = MessageDatabase.getInstance(this);

        createRootLayout();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes createRootLayout read the newly delivered message instead of
        // the first one.
        setIntent(intent);
        createRootLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean hasUnread = PrefsUtil.getBoolean("has_unread_msg", false);
        boolean databaseHasUnread = database.hasUnread();
        // Example: the database has no unread rows but the flag is still true, so the flag is
        // cleared and the notifier is told false.
        if (databaseHasUnread && !hasUnread) {
            PrefsUtil.putBoolean("has_unread_msg", true);
            MessageNotifier.getInstance().setHasUnread(true);
        } else if (!databaseHasUnread && hasUnread) {
            PrefsUtil.putBoolean("has_unread_msg", false);
            MessageNotifier.getInstance().setHasUnread(false);
        }

    }

}
