// Stand-in for mojo's device.mojom.BatteryStatus struct.
package org.chromium.device.mojom;

public final class BatteryStatus {
    public boolean charging = true;
    public double timeToFull;
    public double timeToEmpty = Double.POSITIVE_INFINITY;
    public double level = 1.0;
}
