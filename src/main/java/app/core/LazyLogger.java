/*
 * Creates the java.util.logging logger named after BaseTask on first request and then returns that
 * same instance, using double-checked locking on lock with a volatile field.
 */
package app.core;

public final class LazyLogger {

    public final java.lang.Object lock = new java.lang.Object();

    public volatile java.util.logging.Logger logger;
    public final java.lang.String loggerName = BaseTask.class.getName();

    public final java.util.logging.Logger getLogger() {
        java.util.logging.Logger logger = this.logger;
        if (logger != null) {
            return logger;
        } else {
            synchronized (lock) {
                // Re-read under the lock so a thread that lost the race returns the logger already
                // stored instead of assigning again.
                java.util.logging.Logger logger1 = this.logger;
                if (logger1 == null) {
                    return this.logger = java.util.logging.Logger.getLogger(loggerName);
                } else {
                    return logger1;
                }
            }
        }
    }
}
