/*
 * Engine lifecycle hooks. onStop passes false to completePendingEngines, where EngineTask 0 passes
 * true. onInitialize registers memory callbacks bound to the shared MemoryPressureMonitor. It then
 * runs engine initialization either at once or only after a fingerprint check.
 */
package net.telrodex.engine;

import android.os.Handler;
import android.os.Looper;

import appcontext.AppContextHolder;

import app.core2.AppUtils;

import java.util.concurrent.Executors;

import lifecycle.EngineLifecycle;

import memory.MemoryCallbacks;
import org.chromium.base.memory.MemoryPressureMonitor;

public final class SecurityCallbacks implements EngineLifecycle {

    public final XaiEngineSecurity security;

    public SecurityCallbacks(XaiEngineSecurity security) {
        this.security = security;
    }

    @Override public final void onStop() {
        AppUtils.completePendingEngines(false);
    }

    @Override public final void onInitialize() {
        MemoryPressureMonitor monitor = MemoryPressureMonitor.instance;
        // getClass() throws NullPointerException if no monitor instance exists, before any
        // callbacks are registered.
        monitor.getClass();
        AppContextHolder.context.registerComponentCallbacks(new MemoryCallbacks(monitor));

        Runnable engineInit = new EngineTask(0);
        XaiEngineSecurity s = security;
        if (s != null) {
            if (s.fingerprintTask == null) {
                engineInit.run();
            } else {
                s.executor = Executors
                                     .newSingleThreadExecutor();
                s.mainHandler = new Handler(
                        Looper.getMainLooper());
                // The executor and main handler must be set before the chain starts, because
                // DispatchTask and PinCheckTask read them. Starting at 3 allows up to three
                // fingerprint attempts, spaced about one second apart, before EngineTask 0 is
                // handed on.
                s.executor.execute(
                        new DispatchTask(s,
                                engineInit, 3, 1));
            }
        } else {
            engineInit.run();
        }
    }
}
