// Stand-in for Chromium's Wrappers.ScanCallbackWrapper.
package org.chromium.device.bluetooth;

public class a_2 {
}
