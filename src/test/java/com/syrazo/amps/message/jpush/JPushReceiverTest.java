/*
 * Delivers JPush broadcasts to the app's manifest receiver and checks what it stores, what it
 * posts and what it starts for each action. It also holds helpers that other message tests import
 * statically: `freshDatabase` resets the database singleton, `push` sends a broadcast and runs it
 * to completion, and `notifications` lists what the notification manager holds. `ORDER` is the
 * order payload these tests share.
 */
package com.syrazo.amps.message.jpush;

import static cn.jpush.android.api.JPushInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.message.MessageDatabase;
import com.syrazo.amps.message.MessageDto;
import com.syrazo.amps.message.MessageNotifier;
import com.syrazo.amps.message.UnreadListener;

import java.lang.reflect.Field;
import java.util.List;

import lib.android.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JPushReceiverTest extends AppTestBase {
    /**
     * An order payload carrying a page address, order id 7001 and an order type; other tests make
     * a second order by replacing the id text.
     */
    public static final String ORDER = "{\"url\":\"http://h.example/o\",\"order_id\":\"7001\",\"order_type\":\"1\"}";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the listener in the first test writes this, and it keeps the last flag reported.
     */
    boolean unread;

    /** The database helper is a process singleton: each test starts with a fresh one. */
    @Before
    public void setUp() throws Exception {
        freshDatabase();
    }

    /**
     * Reads the private static field `instance` by reflection. It closes any existing helper
     * first, then nulls the field so the next `getInstance` builds a new one. When no helper
     * exists yet it only sets the field to null.
     */
    public static void freshDatabase() throws Exception {
        Field f = MessageDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        if (f.get(null) != null) {
            ((MessageDatabase) f.get(null)).close();
        }
        f.set(null, null);
    }

    /** Delivers a push to the receiver registered in the manifest. */
    public static void push(String action, String key, String value, String extra) {
        // The JPush extra is always set to `extra`; `key` and `value` are the one other extra the
        // action needs, such as the push id or the title.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(key, value).putExtra(EXTRA_EXTRA, extra));
        // Idling the main looper runs the receiver before this returns, so callers can assert
        // right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void displayedNotificationIsStoredUnreadButNotAnOrderPush() {
        UnreadListener listener = new UnreadListener() {
            @Override
            public void onUnreadChanged(boolean hasUnread) {
                unread = hasUnread;
            }
        };
        MessageNotifier.getInstance().registerObserver(listener);
        // An order payload is neither stored nor reported as unread.
        push(ACTION_NOTIFICATION_RECEIVED, EXTRA_PUSH_ID, "order", ORDER);
        assertFalse(unread);
        // A payload with no order is stored as an unread row, and the unread flag goes true in
        // both the listener and the preference.
        push(ACTION_NOTIFICATION_RECEIVED, EXTRA_PUSH_ID, "p1", "{}");
        MessageDatabase db = MessageDatabase.getInstance(app);
        assertFalse(db.findByPushId("p1").read);
        assertNull(db.findByPushId("order"));
        assertTrue(unread);
        assertTrue(PrefsUtil.getBoolean("has_unread_msg", false));
    }

    @Test
    public void orderMessagePostsNotificationOnlyWhenLoggedIn() {
        // With no merchant logged in, an order message posts nothing.
        push(ACTION_MESSAGE_RECEIVED, EXTRA_TITLE, "新订单", ORDER);
        assertEquals(0, notifications().size());
        loggedIn();
        push(ACTION_MESSAGE_RECEIVED, EXTRA_TITLE, "新订单", ORDER);
        Notification n = notifications().get(0);
        assertEquals("新订单", n.extras.getString(Notification.EXTRA_TITLE));
        // The notification's tap intent carries the order's page address under "param_url".
        assertEquals("http://h.example/o", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("param_url"));
    }

    @Test
    public void tapOpensHomeAtTheAddressOrTheMessageDetail() {
        // Opening an order push starts the home screen at its address.
        push(ACTION_NOTIFICATION_OPENED, EXTRA_PUSH_ID, "x", ORDER);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.syrazo.amps.home.HomeActivity", home.getComponent().getClassName());
        assertEquals("http://h.example/o", home.getStringExtra("param_url"));
        push(ACTION_NOTIFICATION_RECEIVED, EXTRA_PUSH_ID, "p1", "{}");
        // Opening a push that was stored starts the detail screen by action, with the stored row
        // as its extra.
        push(ACTION_NOTIFICATION_OPENED, EXTRA_PUSH_ID, "p1", "{}");
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.Syrazo.MessageDetail", detail.getAction());
        assertEquals("p1", ((MessageDto) detail.getParcelableExtra("param_content")).pushId);
    }

    @Test
    public void newRegistrationIdIsUploadedForTheMerchant() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the start's own registration, with no merchant yet
        loggedIn();
        push(ACTION_REGISTRATION_ID, EXTRA_REGISTRATION_ID, "reg-1", "{}");
        // The upload is asynchronous, so the test polls `server` until merchant 1001 holds the new
        // id.
        waitUntil(() -> "reg-1".equals(server.getDeviceNo("1001")));
    }
}
