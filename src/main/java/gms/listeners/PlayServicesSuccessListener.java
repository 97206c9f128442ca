/*
 * Play Services task success listener that ignores the result, satisfying only the listener
 * contract.
 */
package gms.listeners;

import com.google.android.gms.tasks.OnSuccessListener;

public final class PlayServicesSuccessListener implements OnSuccessListener {

    public PlayServicesSuccessListener() {
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is ignored.
    }
}
