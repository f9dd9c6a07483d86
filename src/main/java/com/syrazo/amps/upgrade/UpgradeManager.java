/*
 * Process-wide hub that passes each reported version to every live UpgradeObserver;
 * AppUpgradeManager calls notifyVersion after each successful check.
 */
package com.syrazo.amps.upgrade;

import com.syrazo.amps.upgrade.bean.AppVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells the registered observers of a version. A screen unregisters when it is destroyed; the
 * observers are held weakly all the same.
 */
public class UpgradeManager {
    private static final UpgradeManager instance = new UpgradeManager();
    /**
     * An observer added twice is held once, and one that has been collected disappears without
     * unregistering.
     */
    private final Set<UpgradeObserver> observers = Collections.newSetFromMap(new WeakHashMap<UpgradeObserver, Boolean>());

    public static UpgradeManager getInstance() {
        return instance;
    }

    public void registerObserver(UpgradeObserver observer) {
        observers.add(observer);
    }

    public void unregisterObserver(UpgradeObserver observer) {
        observers.remove(observer);
    }

    public void notifyVersion(AppVersion version) {
        // Iterates a copy, so an observer may unregister itself inside the callback.
        for (UpgradeObserver observer : new ArrayList<UpgradeObserver>(observers)) {
            observer.onVersionUpdated(version);
        }
    }
}
