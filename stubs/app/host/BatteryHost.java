// Stand-in for Chromium's BatteryStatusManager (services/device/battery).
package app.host;

public final class BatteryHost {
    public boolean receiverRegistered;
    /** The battery broadcast receiver. */
    public Object receiver;
    /** Reaches the BatteryManager. */
    public Object batteryHolder;
    /** Told of each battery status. */
    public Object client;
}
