// Stand-in for mojo's device.mojom.BatteryStatus struct.
package app.state;

public final class BatteryState {
    public boolean charging = true;
    public double timeToFull;
    public double timeToEmpty = Double.POSITIVE_INFINITY;
    public double level = 1.0;
}
