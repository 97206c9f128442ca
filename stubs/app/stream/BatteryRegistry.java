// Stand-in for Chromium's BatteryMonitorFactory (services/device/battery).
package app.stream;

import android.content.Context;

import app.battery.BatteryChangeSubscription;
import app.client.ContentsClientHolder;
import app.host.BatteryHost;

import java.util.HashSet;

public final class BatteryRegistry {
    /** The open BatteryMonitors. */
    public final HashSet<Object> subscriptions = new HashSet<>();
    /** The BatteryStatusManager. */
    public Object host;
    /** The manager is listening. */
    public boolean listening;

    public BatteryRegistry(Context context) {
        host = new BatteryHost(context, new ContentsClientHolder(this));
    }

    // createImpl: a new monitor; the first one starts the manager
    public BatteryChangeSubscription createImpl() {
        if (subscriptions.isEmpty()) {
            listening = ((BatteryHost) host).start();
        }
        BatteryChangeSubscription monitor = new BatteryChangeSubscription(this);
        subscriptions.add(monitor);
        return monitor;
    }
}
