/*
 * Play Services task failure listener that discards every exception, so failures pass silently.
 */
package gms.listeners;

import com.google.android.gms.tasks.OnFailureListener;

public final class PlayServicesFailureHandler implements OnFailureListener {

    public PlayServicesFailureHandler() {
    }

    @Override
    public final void onFailure(Exception e) {
        // Failures are ignored.
    }
}
