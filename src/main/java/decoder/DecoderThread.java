package decoder;

import kotlin.jvm.functions.Function0;
import k0.h_2;

/**
 * Runs either a Function0 or a decoder loop; which constructor built it sets kind, and run() casts
 * target to match.
 */
public final class DecoderThread extends Thread {
    // 0 runs a job, 1 drives the decoder loop
    public final int kind;
    public final Object target;
    public DecoderThread(Function0 job) {
        super();
        this.kind = 0;
        this.target = job;
    }
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return;
            default:
                h_2 decoder = (h_2) this.target;
                try {
                    // Keeps calling k() until it returns false; an interrupt during the loop is
                    // rethrown unchecked.
                    while (decoder.k()) {
                    }
                    return;
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
        }
    }
    public DecoderThread(h_2 decoder) {
        super("ExoPlayer:SimpleDecoder");
        this.kind = 1;
        this.target = decoder;
    }
}
