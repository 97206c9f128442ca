// Stand-in for Chromium's ApiHelperForM (base), under its shortened name.
package t6;

import android.view.ActionMode;
import android.view.View;

public final class e_2 {
    // startActionMode(view, callback, TYPE_FLOATING)
    public static ActionMode l(View view, ActionMode.Callback callback) {
        return view.startActionMode(callback, ActionMode.TYPE_FLOATING);
    }
}
