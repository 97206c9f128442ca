// Stand-in for Chromium's ActivityAndroidPermissionDelegate (ui): holds the activity weakly.
package org.chromium.ui.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityAndroidPermissionDelegate {
    public final WeakReference<Activity> activity;

    public ActivityAndroidPermissionDelegate(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
