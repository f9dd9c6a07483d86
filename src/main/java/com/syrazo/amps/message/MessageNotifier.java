/*
 * A process-wide singleton that passes the unread flag on to its listeners. It stores no flag
 * itself, so every setHasUnread call notifies, even when the value has not changed.
 */
package com.syrazo.amps.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells the registered listeners when the unread flag changes. Callers store the flag in prefs
 * themselves. A screen unregisters when it is destroyed; the listeners are held weakly all the same.
 */
public class MessageNotifier {
    private static final MessageNotifier instance = new MessageNotifier();
    /**
     * Backed by a WeakHashMap, so registering the same listener twice keeps one entry, and
     * listeners that are garbage-collected drop out.
     */
    private final Set<UnreadListener> observers = Collections.newSetFromMap(new WeakHashMap<UnreadListener, Boolean>());

    public static MessageNotifier getInstance() {
        return instance;
    }

    public void registerObserver(UnreadListener listener) {
        observers.add(listener);
    }

    public void unregisterObserver(UnreadListener listener) {
        observers.remove(listener);
    }

    public void setHasUnread(boolean hasUnread) {
        // Iterates over a copy, so a listener may unregister itself during the callback.
        for (UnreadListener listener : new ArrayList<UnreadListener>(observers)) {
            listener.onUnreadChanged(hasUnread);
        }
    }
}
