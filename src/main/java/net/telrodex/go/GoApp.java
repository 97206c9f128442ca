/*
 * Prepares each application process before any component runs: attachBaseContext records the
 * application context, works out the process name and hands LibraryLoader a mode for main or
 * sub-process. Only the main process also starts the path task, sets the application state and
 * registers the status listener and activity lifecycle callbacks. Two services are built lazily,
 * and the HTTP client is exposed to other code.
 */
package net.telrodex.go;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import appcontext.AppContextHolder;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;

import kotlin.Lazy;

import app.net.SecureHttpClient;

import org.chromium.base.ApplicationStatus;
import org.chromium.base.PathUtils;
import org.chromium.base.library_loader.LibraryLoader;
import org.chromium.base.ObserverList;
import org.chromium.ui.base.ResourceBundle;

import app.service.AppServiceFactory;

import tasks.BackgroundPathTask;
import tasks.TaskExecutors;

public final class GoApp extends Application {
    
    public static final int MODE = 0;
    
    public final Lazy processInfoProvider;
    public final Lazy httpClientProvider;
    
    public GoApp() {
        // Both services are created on the first get. httpClientProvider supplies the SecureHttpClient
        // returned below.
        processInfoProvider = kotlin.LazyKt.lazy(new AppServiceFactory(this, 0));
        httpClientProvider = kotlin.LazyKt.lazy(new AppServiceFactory(this, 1));
    }
    
    public final SecureHttpClient getSecureHttpClient() {
        return (SecureHttpClient) httpClientProvider.getValue();
    }

    /** The SecureHttpClient, under the name the engine and update code call it by. */
    public final SecureHttpClient secureHttpClient() {
        return getSecureHttpClient();
    }
    
    @Override
    public final void attachBaseContext(Context base) {
        Intrinsics.checkNotNullParameter(base, "base");
        super.attachBaseContext(base);
        AppContextHolder.context = this;
        ResourceBundle.setNoAvailableLocalePaks();
        
        String processName;
        // Application.getProcessName exists from API 28; older releases read
        // ActivityThread.currentProcessName by reflection, and any failure there aborts startup
        // with a RuntimeException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = getProcessName();
        } else {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method method = activityThread.getMethod("currentProcessName");
                processName = (String) method.invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        
        // Sub-processes carry a ':' suffix in their process name.
        boolean isMain = !processName.contains(":");
        // The main process passes 1 and any sub-process 2; a name ending in ":renderer" gives 2.
        LibraryLoader.i.f(isMain ? 1 : 2);
        
        if (isMain) {
            // getAndSet lets the path setup run once per process; the FutureTask stored in
            // PathUtils.b is the one the background executor runs.
            if (!PathUtils.a.getAndSet(true)) {
                PathUtils.c = "xai_engine";
                PathUtils.b = new FutureTask<>(new BackgroundPathTask());
                TaskExecutors.background.execute(PathUtils.b);
            }
            
            synchronized (ApplicationStatus.a) {
                ApplicationStatus.b = 4;
            }
            
            org.chromium.base.a_2 listener = new org.chromium.base.a_2();
            // The observer list is created on first use before the listener is added.
            if (ApplicationStatus.f == null) {
                ApplicationStatus.f = new ObserverList();
            }
            ApplicationStatus.f.a(listener);
            
            registerActivityLifecycleCallbacks(new org.chromium.base.b());
        }
    }
}
