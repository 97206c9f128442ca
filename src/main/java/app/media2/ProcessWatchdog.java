/*
 * Enforces a 45-second wall-clock limit on a child process when invoked. It waits on the shared
 * lock until done is set, or until the deadline passes. On timeout it sets timedOut and passes the
 * process to onTimeout. A thread that sets done must hold lock and call notify to end the wait
 * early; otherwise the watchdog wakes only at the deadline.
 */
package app.media2;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ProcessWatchdog implements Function0{

    public ProcessWatchdog(Object lock, Ref.BooleanRef done, AtomicBoolean timedOut, Function1 onTimeout, Process process) {
        this.lock = lock;
        this.done = done;
        this.timedOut = timedOut;
        this.onTimeout = onTimeout;
        this.process = process;
    }

    @Override
    public final Object invoke() {
        try {
            synchronized(lock) {
                long startTime = System.currentTimeMillis();
                while (true) {
                    if (done.element) {
                        break;
                    }

                    // The remaining time is recomputed from the start time on every pass, so early
                    // or spurious wakeups do not extend the limit. For example, a wakeup after 20
                    // s leads to a further 25 s wait.
                    long remaining = 45000L - (System.currentTimeMillis() - startTime);

                    if (remaining <= 0) {
                        timedOut.set(true);
                        onTimeout.invoke(process);
                        break;
                    }

                    lock.wait(remaining);
                }

                return Unit.INSTANCE;
            }
        } catch (InterruptedException e) {
            // Rethrows the InterruptedException unchanged, since invoke cannot declare checked
            // exceptions.
            throw ProcessWatchdog.<RuntimeException>sneakyThrow(e);
        }
    }

    // relanza la excepción comprobada sin declararla
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final Object lock;
    public final Ref.BooleanRef done;
    public final AtomicBoolean timedOut;
    public final Function1 onTimeout;
    public final Process process;
}
