/*
 * Click handler that runs a stored no-argument callback on each click of its view. Both modes
 * invoke the callback once; the mode only picks which class's static field is read first. The
 * callback must not be null, because it is invoked without a check.
 */
package app.update2;

import android.view.View;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import net.telrodex.go.MainActivity;
import net.telrodex.go.update.UpdaterActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final Function0 callback;
    public final int mode;

    public ButtonClickListener(Function0 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                int state = UpdaterActivity.state;
                callback.invoke();
                return;
            }
            default: {
                Set passThroughKeys = MainActivity.passThroughKeys;
                callback.invoke();
                return;
            }
        }
    }
}
