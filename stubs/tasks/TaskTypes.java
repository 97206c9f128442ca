// Stand-in for Chromium's TaskTraits (base).
package tasks;

public final class TaskTypes {
    public static final int DEFAULT = 0;
    public static final int STARTUP = 1;
}
