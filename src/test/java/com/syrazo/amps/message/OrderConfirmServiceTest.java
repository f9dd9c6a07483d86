/*
 * Follows the confirm button on order notifications through to the service it starts. Two order
 * pushes are posted while logged in, one for order 7001 and one for order 9999. The service intent
 * from each button click is fed by hand to a service built once. Afterward order 7001 is confirmed
 * on `server`, and only its notification is gone.
 */
package com.syrazo.amps.message;

import static cn.jpush.android.api.JPushInterface.*;
import static com.syrazo.amps.message.jpush.JPushReceiverTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;

import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OrderConfirmServiceTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();

    /** Taps the notification's confirm button and returns the service start it makes. */
    Intent confirm(Notification n) {
        // The notification's remote views are inflated into a real view tree so the confirm button
        // can be clicked and its pending intent sent.
        n.contentView.apply(app, null).findViewById(R.id.confirm).performClick();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void confirmButtonConfirmsTheOrderAndRemovesItsNotificationOnly() throws Exception {
        loggedIn();
        push(ACTION_MESSAGE_RECEIVED, EXTRA_TITLE, "7001", ORDER);
        push(ACTION_MESSAGE_RECEIVED, EXTRA_TITLE, "9999", ORDER.replace("7001", "9999"));
        // Notifications are listed in posting order, so index 0 is order 7001 and index 1 is order
        // 9999.
        Intent good = confirm(notifications().get(0)), unknown = confirm(notifications().get(1));
        final OrderConfirmService service = Robolectric.buildService(OrderConfirmService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(good, 0, 1)); // not restarted with no intent
        service.onStartCommand(unknown, 0, 2);
        // The service stops itself only after it has handled both starts, so the server and
        // notification checks wait for that.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(server.isOrderConfirmed("7001"));
        assertEquals(1, notifications().size());
        assertEquals("9999", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
