package androidx.emoji2.text;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.dns.Answer;
import app.dns.DeferredInputTask;
import app.dns.DnsFailure;
import app.dns.DnsLookupResult;
import app.dns.DnsNoData;
import app.dns.DnsTimeout;

/**
 * A merged class; each caller uses one role. As Chromium's OnColorChangedListener it is told the
 * colour the colour picker reports, through A; the engine's colour chooser overrides A. Built with
 * an executor it is the system resolver: the platform lookup run on the executor so that the
 * caller can stop waiting for it.
 */
public class n_2 {
    public final ExecutorService executor;

    /** The d5 connection config, in the service-connection role (TaskDispatcher kind 5). */
    public Object h;

    public n_2() {
        this.executor = null;
    }

    public n_2(ExecutorService executor) {
        this.executor = executor;
    }

    // onColorChanged
    public void A(int color) {
    }

    /**
     * Looks host up through the system and waits at most timeoutMs for it. A name the system
     * does not know gives DnsNoData; a lookup still running at the deadline gives DnsTimeout (it is
     * cancelled); any other failure gives DnsFailure.
     */
    public final DnsLookupResult N(long timeoutMs, String host) {
        Future future = null;
        try {
            future = this.executor.submit(new DeferredInputTask(this, host, 0));
            return new Answer((List) future.get(timeoutMs, TimeUnit.MILLISECONDS));
        } catch (TimeoutException e) {
            future.cancel(true);
            return DnsTimeout.INSTANCE;
        } catch (ExecutionException e) {
            return e.getCause() instanceof UnknownHostException ? DnsNoData.INSTANCE : DnsFailure.INSTANCE;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return DnsFailure.INSTANCE;
        } catch (RuntimeException e) {
            return DnsFailure.INSTANCE;
        }
    }

    /** The platform lookup: every address of host, as the system resolver gives them. */
    public static List K(String host) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(host));
    }
}
