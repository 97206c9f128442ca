package androidx.emoji2.text;

import app.bridge.NetworkStateMonitor;

/**
 * One Runnable for several posted jobs; kind picks the job. 26: the network monitor's delayed poll.
 */
public final class s_2 implements Runnable {
    public final int kind;
    public final Object target;

    public s_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 26:
                ((NetworkStateMonitor) this.target).publishState();
                return;
            default:
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }
}
