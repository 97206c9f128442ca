/*
 * Click handler that finishes the activity it was built with. Mode 0 expects an UpdaterActivity
 * and any other mode a MainActivity. The cast throws ClassCastException if the activity does not
 * match the mode.
 */
package app.update2;

import android.app.Activity;
import android.view.View;

import java.util.Set;

import net.telrodex.go.MainActivity;
import net.telrodex.go.update.UpdaterActivity;

public final class ActivityFinishListener implements View.OnClickListener {
    public final Activity activity;
    public final int mode;

    public ActivityFinishListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Both branches end in finish(). The mode decides only which activity type the cast
        // requires.
        switch (mode) {
            case 0:
                UpdaterActivity updater = (UpdaterActivity) activity;
                int state = UpdaterActivity.state;
                updater.finish();
                return;
            default:
                MainActivity main = (MainActivity) activity;
                Set passThroughKeys = MainActivity.passThroughKeys;
                main.finish();
                return;
        }
    }
}
