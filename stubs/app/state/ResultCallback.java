// Stand-in for mojo's BatteryMonitor.QueryNextStatus_Response callback.
package app.state;

public interface ResultCallback {
    void accept(BatteryState status);
}
