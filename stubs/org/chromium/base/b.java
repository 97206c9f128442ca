// Stand-in for Chromium's ApplicationStatus activity lifecycle callbacks (base), under their shortened name.
package org.chromium.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Empty callbacks: unlike Chromium's, these record no activity state changes.
 */
public final class b implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
