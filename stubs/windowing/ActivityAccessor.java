// Stand-in for Chromium's ActivityAndroidPermissionDelegate (ui): holds the activity weakly.
package windowing;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityAccessor {
    public final WeakReference<Activity> activity;

    public ActivityAccessor(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
