// Stand-in for Chromium's FloatingPastePopupMenu action mode callback (content), under its shortened name.
package u5;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class b implements ActionMode.Callback {
    public final int kind;
    /** The popup menu. */
    public final Object menu;

    public b(int kind, Object menu) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu items) {
        // Returns true without adding items, unlike Chromium's callback, which fills the paste
        // menu.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu items) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
