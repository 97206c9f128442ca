// Stand-in for Chromium's BatteryStatusManager broadcast receiver (services/device/battery).
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.chromium.device.battery.BatteryStatusManager;

public class BatteryReceiver extends BroadcastReceiver {
    final BatteryStatusManager host;

    public BatteryReceiver(BatteryStatusManager host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.onReceive(intent);
    }
}
