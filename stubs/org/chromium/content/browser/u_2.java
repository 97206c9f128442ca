// Stand-in for Chromium's cached enumerated histogram (base metrics), under its shortened name.
package org.chromium.content.browser;

public final class u_2 {
    /** "Servicification.Startup2". */
    public static final u_2 c = new u_2();

    /** Samples counted per value before native metrics are ready. */
    public final int[] a = new int[2];
    /** Native metrics ready. */
    public boolean b;
}
