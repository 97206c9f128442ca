// Stand-in for Chromium's Wrappers.ForwardScanCallbackToWrapper.
package org.chromium.device.bluetooth;

public class h_2 extends android.bluetooth.le.ScanCallback {
    public h_2(a_2 p0) {
    }
}
