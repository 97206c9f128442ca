// Stand-in for Chromium's BatteryMonitorFactory status callback (services/device/battery), the name BatteryTimeEstimator uses.
package app.client;

import app.battery.BatteryChangeSubscription;
import app.state.BatteryState;
import app.stream.BatteryRegistry;

import java.util.ArrayList;

public final class ContentsClientHolder {
    public final BatteryRegistry registry;

    public ContentsClientHolder(BatteryRegistry registry) {
        this.registry = registry;
    }

    // onBatteryStatusChanged: every open monitor is given the status
    public void update(BatteryState status) {
        for (Object monitor : new ArrayList<>(registry.subscriptions)) {
            ((BatteryChangeSubscription) monitor).setResult(status);
        }
    }
}
