/*
 * Holds one battery-status subscription. A result pushed through setResult goes straight to a
 * waiting one-shot listener, or is kept with hasResult set until a listener is present. Closing
 * the subscription and a Mojo error both lead to unregister, which takes it out of the factory's
 * shared set and, once that set is empty, releases the shared receiver.
 */
package app.battery;

import org.chromium.device.battery.BatteryMonitorFactory;

import org.chromium.device.mojom.BatteryStatus;
import app.state.ResultCallback;

import appcontext.AppContextHolder;

import app.receiver.BatteryReceiver;

import app.proxy.InterfaceProxy;

import java.util.HashSet;

import org.chromium.mojo.system.MojoException;

import org.chromium.device.battery.BatteryStatusManager;

public final class BatteryChangeSubscription implements InterfaceProxy {

    public final BatteryMonitorFactory registry;
    public BatteryChangeSubscription(BatteryMonitorFactory registry) {
        this.registry = registry;
        this.hasResult = false;
        this.registered = true;
    }

    public ResultCallback listener;
    public BatteryStatus result;
    public boolean hasResult;
    public boolean registered;

    public final void setResult(BatteryStatus result) {
        this.result = result;
        this.hasResult = true;
        if (listener != null)
            deliverResult();
    }

    /**
     * Calls the listener once, then clears it and hasResult so the next result waits for a new
     * listener; listener must be non-null here.
     */
    public final void deliverResult() {
        listener.accept(result);
        listener = null;
        hasResult = false;
    }

    public final void unregister() {
        // The flag makes later calls from close or onEvent do nothing, so removal and receiver
        // teardown run at most once.
        if (registered) {
            BatteryMonitorFactory registry = this.registry;
            HashSet subscriptions = registry.subscriptions;
            subscriptions.remove(this);
            // The last subscription releases the shared battery receiver.
            if (subscriptions.isEmpty()) {
                BatteryStatusManager host = (BatteryStatusManager) registry.host;
                if (host.receiverRegistered) {
                    AppContextHolder.context.unregisterReceiver((BatteryReceiver) host.receiver);
                    host.receiverRegistered = false;
                }
                registry.listening = false;
            }
            registered = false;
        }
    }

    @Override
    public final void close() {
        unregister();
    }

    @Override
    public final void onEvent(MojoException event) {
        unregister();
    }
}
