// Stand-in for Chromium's TaskTraits (base).
package org.chromium.base.task;

public final class TaskTraits {
    public static final int DEFAULT = 0;
    public static final int STARTUP = 1;
}
