// Stand-in for Chromium's Wrappers.ForwardScanCallbackToWrapper (device/bluetooth), under its shortened name.
package org.chromium.device.bluetooth;

import android.bluetooth.le.ScanCallback;

public final class h_2 extends ScanCallback {
    public final a_2 wrapper;

    public h_2(a_2 wrapper) {
        this.wrapper = wrapper;
    }
}
