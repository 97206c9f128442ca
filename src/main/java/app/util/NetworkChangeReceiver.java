package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.bridge.NetworkStateMonitor;

/**
 * Receives the connectivity and Wi-Fi broadcasts. Kind 5 has the network monitor publish the
 * state again; the monitor itself drops repeats.
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public NetworkChangeReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ((NetworkStateMonitor) this.target).publishState();
    }
}
