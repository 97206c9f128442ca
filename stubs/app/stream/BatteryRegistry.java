// Stand-in for Chromium's BatteryMonitorFactory (services/device/battery).
package app.stream;

import java.util.HashSet;

public final class BatteryRegistry {
    /** The open BatteryMonitors. */
    public final HashSet<Object> subscriptions = new HashSet<>();
    /** The BatteryStatusManager. */
    public Object host;
    /** The manager is listening. */
    public boolean listening;
}
