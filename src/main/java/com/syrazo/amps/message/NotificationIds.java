/*
 * Hands out notification ids counting up from 3838 and keeps them in a static list so they can be
 * cancelled later, one at a time or all together.
 */
package com.syrazo.amps.message;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;

/**
 * Notification ID管理
 *
 */
public class NotificationIds {
    private static int lastId = 3837;
    private static ArrayList<Integer> ids = new ArrayList<Integer>();

    public static int next() {
        lastId++;
        ids.add(lastId);
        return lastId;
    }

    public static void cancelAll(Context context) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Integer id : ids) {
            nm.cancel(id);
        }
        ids.clear();
    }

    public static void cancel(Context context, Integer id) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
        // id is an Integer, so this calls ArrayList.remove(Object) and drops that value rather
        // than the element at that index.
        ids.remove(id);
    }
}
