// Stand-in for Chromium's ThreadChecker (base).
package events;

public final class ILib {
    public final Thread thread = Thread.currentThread();
}
