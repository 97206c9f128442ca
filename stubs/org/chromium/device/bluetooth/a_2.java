// Stand-in for Chromium's Wrappers.ScanCallbackWrapper (device/bluetooth), under its shortened name.
package org.chromium.device.bluetooth;

public abstract class a_2 {
}
