// Stand-in for Chromium's ChildProcessRanking (content).
package org.chromium.content.browser;

import java.util.ArrayList;

public final class ChildProcessRanking {
    /** The ranked connections, as f_2 entries; the stand-in runs no child process. */
    public final ArrayList<f_2> j = new ArrayList<>();
}
