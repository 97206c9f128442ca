package app.util;

import java.util.concurrent.ThreadFactory;

/**
 * Gives the threads of one executor their name; kind picks it: 2 for the startup probe's checks,
 * 3 for trailer resolution, 4 for the updater.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        switch (kind) {
            case 2:
                return new Thread(runnable, "xgo-probe");
            case 3:
                return new Thread(runnable, "xgo-trailer");
            default:
                return new Thread(runnable, "xgo-update");
        }
    }
}
