/*
 * Fills in a BatteryStatus's time estimates from BatteryManager properties in the background, then
 * hands the status to the client. The status given to the constructor is changed in place and
 * returned.
 */
package app.battery;

import android.os.BatteryManager;

import org.chromium.device.mojom.BatteryStatus;

import app.task.TaskExecutors;

import app.client.ContentsClientHolder;

import org.chromium.device.battery.BatteryStatusManager;

public final class BatteryTimeEstimator extends TaskExecutors {
    public final BatteryStatusManager source;
    public final BatteryStatus state;
    public BatteryTimeEstimator(BatteryStatusManager source, BatteryStatus state) {
        this.source = source;
        this.state = state;
    }

    // Estimates the seconds until full or empty from the charge counter and the average current.
    @Override
    public final Object doInBackground() {
        ResourceBitmapLoader holder = (ResourceBitmapLoader) source.batteryHolder;
        double level = ((BatteryManager) holder.resources).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) / 100.0;
        BatteryManager manager = (BatteryManager) holder.resources;
        double chargeCounter = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        double averageCurrent = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
        BatteryStatus result = state;
        if (result.charging) {
            // Only an unknown (infinite) time to full is replaced, and only while current flows
            // in; level 0.4, counter 3000, average 1500 gives ceil(0.6 * 2 * 3600) = 4320 seconds.
            if (result.timeToFull == Double.POSITIVE_INFINITY && averageCurrent > 0)
                result.timeToFull = Math.ceil((1.0 - level) * (chargeCounter / averageCurrent) * 3600.0);
        } else if (averageCurrent < 0) {
            // Discharge current is negative, so it is negated; counter 3000, current -1500, level
            // 0.5 gives floor(2 * 0.5 * 3600) = 3600 seconds.
            result.timeToEmpty = Math.floor(chargeCounter / -averageCurrent * level * 3600.0);
        }
        return result;
    }

    @Override
    public final void onPostExecute(Object result) {
        ((ContentsClientHolder)source.client).update((BatteryStatus) result);
    }
}
