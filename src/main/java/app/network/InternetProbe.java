package app.network;

import kotlin.jvm.functions.Function0;
import app.net.DiagnosticTask;
import app.net.SecureDns;
import kotlin.collections.CollectionsKt;
import context.NetUtils;
import kotlin.Result;
import app.util.NamedThreadFactory;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class InternetProbe {
    /**
     * Two generate_204 URLs. Each one gets its own check in raceChecks.
     */
    public static final List INTERNET_CHECK_URLS = CollectionsKt.listOf(new String[]{"https://www.google.com/generate_204", "https://cp.cloudflare.com/generate_204"});
    public final SecureDns client;
    public final String versionUrl;
    public final DiagnosticTask linkCheck;
    public final List internetChecks;

    public InternetProbe(SecureDns client, String versionUrl, DiagnosticTask linkCheck) {
        this.client = client;
        this.versionUrl = versionUrl;
        this.linkCheck = linkCheck;
        this.internetChecks = INTERNET_CHECK_URLS;
    }
    // Races the generate_204 checks; null when the time budget runs out first.
    public final Boolean raceChecks(ExecutorService executorService, ProbeSession session, long budgetMs) {
        // Under 500 ms of budget, or with no URLs, no check is started and the answer is null
        // (unknown).
        if (budgetMs < 500 || this.internetChecks.isEmpty()) {
            return null;
        }
        ExecutorCompletionService executorCompletionService = new ExecutorCompletionService(executorService);
        List list = this.internetChecks;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Every check is submitted at once, and each one uses the whole budget as its own
            // fetch timeout.
            executorCompletionService.submit(new Generate204Check(this, (String) it.next(), budgetMs, session));
        }
        // Absolute deadline in nanoseconds. For example, budgetMs=4000 puts it 4,000,000,000 ns ahead,
        // and each poll waits only for what remains.
        long deadline = System.nanoTime() + (budgetMs * 1000000);
        int size = list.size();
        // At most one poll per submitted check. The first true result returns immediately without
        // waiting for the rest.
        for (int i = 0; i < size; i++) {
            long remainingMs = (deadline - System.nanoTime()) / 1000000;
            if (remainingMs <= 0) {
                return null;
            }
            try {
                Future finished = executorCompletionService.poll(remainingMs, TimeUnit.MILLISECONDS);
                // A null from poll means no check finished within the remaining time, so the
                // answer is unknown.
                if (finished == null) {
                    return null;
                }
                Object outcome;
                try {
                    // A check that threw counts as false rather than failing the race.
                    outcome = (Boolean) finished.get();
                } catch (Throwable th) {
                    outcome = kotlin.ResultKt.createFailure(th);
                }
                if (outcome instanceof Result.Failure) {
                    outcome = Boolean.FALSE;
                }
                if (((Boolean) outcome).booleanValue()) {
                    return true;
                }
            } catch (InterruptedException unused) {
                return null;
            }
        }
        // Reached only when every check finished and each one answered false.
        return false;
    }
    /**
     * Fetches the version URL and reads link state from linkCheck. The generate_204 checks race only
     * when the server is Unreachable and the session is not yet done. On every path the session is
     * marked done, queued jobs are drained and the pool is shut down.
     */
    public final ProbeResult runProbe(ProbeSession session) {
        boolean linkUp;
        long start = System.nanoTime();
        // One thread more than the number of checks, so the version fetch and all the checks can
        // run at the same time.
        ExecutorService pool = Executors.newFixedThreadPool(this.internetChecks.size() + 1, new NamedThreadFactory(2));
        try {
            long elapsedMs = (System.nanoTime() - start) / 1000000;
            // Elapsed time is near zero here, so the fetch usually gets 6000 ms. The cap of 10000
            // minus elapsed keeps it within a 10-second overall budget.
            long fetchTimeoutMs = Math.min(6000L, 10000 - elapsedMs);
            Future versionFetch = pool.submit(new ProbeTask(this, fetchTimeoutMs, session));
            Object r = null;
            if (fetchTimeoutMs > 0) {
                try {
                    // A timeout or failure leaves r null, and parseStatus then receives a null
                    // code and a null body.
                    r = versionFetch.get(fetchTimeoutMs, TimeUnit.MILLISECONDS);
                } catch (Exception unused) {
                }
            }
            ProbeResponse response = (ProbeResponse) r;
            ServerStatus status = NetUtils.parseStatus(response != null ? Integer.valueOf(response.statusCode) : null, response != null ? response.body : null);
            if ((status instanceof Unreachable) && !session.done) {
                try {
                    linkUp = ((Boolean) this.linkCheck.invoke()).booleanValue();
                } catch (Exception unused) {
                    linkUp = false;
                }
                // This passes whatever is left of the 10 seconds. For example, a fetch that used
                // the full 6000 ms leaves about 4000 ms; anything below 500 makes raceChecks
                // return null.
                Boolean internetReachable = raceChecks(pool, session, 10000 - ((System.nanoTime() - start) / 1000000));
                // done is set before the queue is drained. Each queued job runs on this thread,
                // and its Exceptions are swallowed.
                session.done = true;
                while (true) {
                    Function0 job = (Function0) session.queue.poll();
                    if (job == null) {
                        break;
                    }
                    try {
                        job.invoke();
                    } catch (Exception unused2) {
                    }
                }
                // shutdownNow interrupts any fetch or check still running.
                pool.shutdownNow();
                return new ProbeResult(linkUp, status, internetReachable);
            }
            try {
                linkUp = ((Boolean) this.linkCheck.invoke()).booleanValue();
            } catch (Exception unused3) {
                linkUp = false;
            }
            // internetReachable stays null on this path because no race was run.
            ProbeResult probeResult = new ProbeResult(linkUp, status, null);
            session.done = true;
            while (true) {
                Function0 job = (Function0) session.queue.poll();
                if (job == null) {
                    break;
                }
                try {
                    job.invoke();
                } catch (Exception unused5) {
                }
            }
            pool.shutdownNow();
            return probeResult;
        } catch (Throwable thrown) {
            session.done = true;
            while (true) {
                Function0 job = (Function0) session.queue.poll();
                if (job == null) {
                    break;
                }
                try {
                    job.invoke();
                } catch (Exception unused6) {
                }
            }
            pool.shutdownNow();
            throw thrown;
        }
    }
}
