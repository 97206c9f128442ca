// Stand-in for Chromium's BatteryStatusManager (services/device/battery).
package org.chromium.device.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.battery.BatteryTimeEstimator;
import app.battery.ResourceBitmapLoader;
import app.client.ContentsClientHolder;
import app.receiver.BatteryReceiver;
import org.chromium.device.mojom.BatteryStatus;

public final class BatteryStatusManager {
    final Context context;
    public boolean receiverRegistered;
    /** The battery broadcast receiver. */
    public Object receiver;
    /** Reaches the BatteryManager. */
    public Object batteryHolder;
    /** Told of each battery status. */
    public Object client;

    public BatteryStatusManager(Context context, ContentsClientHolder client) {
        this.context = context;
        this.client = client;
        receiver = new BatteryReceiver(this);
        batteryHolder = new ResourceBitmapLoader(context.getSystemService(Context.BATTERY_SERVICE));
    }

    // start: the battery broadcasts, the sticky one first
    public boolean start() {
        if (!receiverRegistered) {
            receiverRegistered = context.registerReceiver(
                    (BatteryReceiver) receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) != null;
        }
        return receiverRegistered;
    }

    // onReceive: the status of a battery broadcast, with the time estimates worked out in the background
    public void onReceive(Intent intent) {
        // Any intent is read as a battery change here, while Chromium's onReceive first checks
        // that the action is ACTION_BATTERY_CHANGED and returns otherwise.
        BatteryStatus status = new BatteryStatus();
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        if (intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false) && plugged != -1) {
            double level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    / (double) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            status.level = level < 0 || level > 1 ? 1.0 : level;
            status.charging = plugged != 0;
            boolean full = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL;
            status.timeToFull = status.charging && full ? 0 : Double.POSITIVE_INFINITY;
            new BatteryTimeEstimator(this, status).execute();
            return;
        }
        ((ContentsClientHolder) client).update(status);
    }
}
