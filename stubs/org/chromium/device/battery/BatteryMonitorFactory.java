// Stand-in for Chromium's BatteryMonitorFactory (services/device/battery).
package org.chromium.device.battery;

import android.content.Context;

import app.battery.BatteryChangeSubscription;
import app.client.ContentsClientHolder;

import java.util.HashSet;

public final class BatteryMonitorFactory {
    /** The open BatteryMonitors. */
    public final HashSet<Object> subscriptions = new HashSet<>();
    /** The BatteryStatusManager. */
    public Object host;
    /** The manager is listening. */
    public boolean listening;

    public BatteryMonitorFactory(Context context) {
        host = new BatteryStatusManager(context, new ContentsClientHolder(this));
    }

    // createImpl: a new monitor; the first one starts the manager
    public BatteryChangeSubscription createImpl() {
        if (subscriptions.isEmpty()) {
            listening = ((BatteryStatusManager) host).start();
        }
        BatteryChangeSubscription monitor = new BatteryChangeSubscription(this);
        subscriptions.add(monitor);
        return monitor;
    }
}
