// Stand-in for Chromium's ChildProcessRanking.ConnectionWithRank (content), under its shortened name.
package org.chromium.content.browser;

import process.ChildConnection;

public final class f_2 {
    public ChildConnection a;
}
