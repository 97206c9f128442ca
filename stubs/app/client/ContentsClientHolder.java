// Stand-in for Chromium's BatteryMonitorFactory status callback (services/device/battery), the name BatteryTimeEstimator uses.
package app.client;

import app.battery.BatteryChangeSubscription;
import org.chromium.device.mojom.BatteryStatus;
import org.chromium.device.battery.BatteryMonitorFactory;

import java.util.ArrayList;

public final class ContentsClientHolder {
    public final BatteryMonitorFactory registry;

    public ContentsClientHolder(BatteryMonitorFactory registry) {
        this.registry = registry;
    }

    // onBatteryStatusChanged: every open monitor is given the status
    public void update(BatteryStatus status) {
        for (Object monitor : new ArrayList<>(registry.subscriptions)) {
            ((BatteryChangeSubscription) monitor).setResult(status);
        }
    }
}
