// Stand-in for Guava's com.google.common.util.concurrent.AbstractFuture.
package app.core;

public class BaseTask {
    public Object signal;

    public boolean isCancelled() {
        return false;
    }
}
