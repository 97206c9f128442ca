// Stand-in for Chromium's ApplicationStatus (base).
package org.chromium.base;

public final class ApplicationStatus {
    /** Lock of the state. */
    public static final Object a = new Object();
    /** The application state. */
    public static int b;
    /** The application state listeners. */
    public static ObserverList f;
}
