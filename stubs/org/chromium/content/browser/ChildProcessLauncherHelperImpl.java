// Stand-in for Chromium's ChildProcessLauncherHelperImpl (content).
package org.chromium.content.browser;

public final class ChildProcessLauncherHelperImpl {
    /** The ranking of the sandboxed child process connections. */
    public static final ChildProcessRanking m = new ChildProcessRanking();
}
