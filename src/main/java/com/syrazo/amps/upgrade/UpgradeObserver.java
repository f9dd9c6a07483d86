/*
 * Callback that UpgradeManager.notifyVersion invokes for each version the platform reports.
 */
package com.syrazo.amps.upgrade;

import com.syrazo.amps.upgrade.bean.AppVersion;

/**
 * Hears of the newest version each time the platform reports one.
 */
public interface UpgradeObserver {
    void onVersionUpdated(AppVersion version);
}
