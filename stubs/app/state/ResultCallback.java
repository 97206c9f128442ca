// Stand-in for mojo's BatteryMonitor.QueryNextStatus_Response callback.
package app.state;

import org.chromium.device.mojom.BatteryStatus;

public interface ResultCallback {
    void accept(BatteryStatus status);
}
