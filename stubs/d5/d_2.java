// Stand-in for Chromium's ChildConnectionAllocator (content), under its shortened name.
package d5;

import android.os.Handler;

public final class d_2 {
    /** The launcher thread's handler. */
    public Handler c;
}
