/*
 * Checks the message database's lookup, update and unread query, and that moving the stored schema
 * version back makes reopening discard all rows. Also checks that NotificationIds hands out
 * consecutive ids and that cancelling touches only ids it issued.
 */
package com.syrazo.amps.message;

import static com.syrazo.amps.message.jpush.JPushReceiverTest.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.syrazo.amps.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessageLibTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void databaseFindsCountsUnreadAndUpgradeDropsMessages() throws Exception {
        freshDatabase();
        MessageDatabase db = MessageDatabase.getInstance(app);
        MessageActivityTest.store("a", "A", 1000);
        // An unknown push id gives null, not an empty object.
        assertNull(db.findByPushId("b"));
        assertTrue(db.hasUnread());
        MessageActivityTest.store("b", "B", 3000);
        // Marking every row read through `update` is what clears `hasUnread`.
        for (MessageDto m : db.queryAll()) {
            m.read = true;
            db.update(m);
        }
        assertFalse(db.hasUnread());
        assertEquals("B", db.findByPushId("b").title);
        // With the stored version set back to 1, the next helper opens through its upgrade path,
        // after which no rows remain.
        db.getWritableDatabase().setVersion(1);
        freshDatabase();
        assertTrue(MessageDatabase.getInstance(app).queryAll().isEmpty());
    }

    @Test
    public void notificationIdsCancelOnlyTheirOwn() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int first = NotificationIds.next(), second = NotificationIds.next();
        assertEquals(first + 1, second);
        // Id 1 is posted without NotificationIds and stands for a notification it did not issue.
        for (int id : new int[] {1, first, second}) {
            nm.notify(id, new Notification());
        }
        NotificationIds.cancel(app, first);
        // Only `first` is removed, leaving id 1 and `second`.
        assertEquals(2, notifications().size());
        NotificationIds.cancelAll(app);
        // `cancelAll` removes `second` but leaves id 1.
        assertEquals(1, notifications().size());
    }
}
