package app.network;

import kotlin.jvm.functions.Function0;
import app.net.DiagnosticTask;
import app.net.SecureDns;
import kotlin.collections.CollectionsKt;
import context.AppContextHolder;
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
     * Endpoints expected to answer 204 when internet access works. The pool size and the number of
     * race rounds both follow this list's size.
     */
    public static final List INTERNET_CHECK_URLS = CollectionsKt.listOf(new String[]{"https://www.google.com/generate_204", "https://cp.cloudflare.com/generate_204"});
    public final SecureDns client;
    public final String versionUrl;
    public final DiagnosticTask linkCheck;
    public final List internetChecks;

    public InternetProbe(SecureDns client, String versionUrl, DiagnosticTask linkCheck) {
        List list = INTERNET_CHECK_URLS;
        this.client = client;
        this.versionUrl = versionUrl;
        this.linkCheck = linkCheck;
        this.internetChecks = list;
    }
    // Races the generate_204 checks; null when the time budget runs out first.
    public final Boolean raceChecks(ExecutorService executorService, ProbeSession session, long j) {
        // Budgets under 500 ms are not started, and an empty list also yields null rather than
        // false.
        if (j < 500 || this.internetChecks.isEmpty()) {
            return null;
        }
        ExecutorCompletionService executorCompletionService = new ExecutorCompletionService(executorService);
        List list = this.internetChecks;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            executorCompletionService.submit(new Generate204Check(this, (String) it.next(), j, session));
        }
        // Absolute deadline in nanoseconds. For example, j=4000 puts it 4,000,000,000 ns ahead,
        // and each poll waits only for what remains.
        long nanoTime = System.nanoTime() + (j * 1000000);
        int size = list.size();
        // One poll per submitted check. The first true wins, and a failed check counts as false.
        // False is returned only after every check has said no.
        for (int i = 0; i < size; i++) {
            long nanoTime2 = (nanoTime - System.nanoTime()) / 1000000;
            if (nanoTime2 <= 0) {
                return null;
            }
            try {
                // Null here means no check finished before the deadline.
                Future poll1 = executorCompletionService.poll(nanoTime2, TimeUnit.MILLISECONDS);
                if (poll1 == null) {
                    return null;
                }
                Object obj1;
                try {
                    obj1 = (Boolean) poll1.get();
                } catch (Throwable th) {
                    obj1 = kotlin.ResultKt.createFailure(th);
                }
                Object obj2 = Boolean.FALSE;
                if (obj1 instanceof Result.Failure) {
                    obj1 = obj2;
                }
                if (((Boolean) obj1).booleanValue()) {
                    return true;
                }
            } catch (InterruptedException unused) {
                // An interrupted wait is treated as unknown, the same as a timeout.
                return null;
            }
        }
        return false;
    }
    /**
     * Fetches the version URL and reads link state from linkCheck. The generate_204 checks race only
     * when the server is Unreachable and the session is not yet done. On every path the session is
     * marked done, queued jobs are drained and the pool is shut down.
     */
    public final ProbeResult runProbe(ProbeSession session) {
        boolean booleanValue;
        long nanoTime = System.nanoTime();
        // One thread per check plus one for the version fetch, so all of them can run at once.
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(this.internetChecks.size() + 1, new NamedThreadFactory(2));
        try {
            long nanoTime2 = (System.nanoTime() - nanoTime) / 1000000;
            // The version fetch gets at most 6000 ms of a 10000 ms total budget. For example, 20
            // ms spent so far gives min(6000, 9980) = 6000.
            long min = Math.min(6000L, 10000 - nanoTime2);
            Future poll = newFixedThreadPool.submit(new ProbeTask(this, min, session));
            Object r = null;
            // A timeout or failure leaves r null, so parseStatus gets a null code and a null body.
            if (min > 0) {
                try {
                    r = poll.get(min, TimeUnit.MILLISECONDS);
                } catch (Exception unused) {
                }
            }
            ProbeResponse rVar = (ProbeResponse) r;
            ServerStatus status2 = AppContextHolder.parseStatus(rVar != null ? Integer.valueOf(rVar.statusCode) : null, rVar != null ? rVar.body : null);
            if ((status2 instanceof Unreachable) && !session.done) {
                try {
                    booleanValue = ((Boolean) this.linkCheck.invoke()).booleanValue();
                } catch (Exception unused) {
                    booleanValue = false;
                }
                // The checks get what remains of the 10000 ms. For example, 6500 ms spent leaves
                // 3500; under 500 ms, raceChecks returns null.
                Boolean raceChecks = raceChecks(newFixedThreadPool, session, 10000 - ((System.nanoTime() - nanoTime) / 1000000));
                // Mark done before draining the queue. A failing job is ignored so the rest still
                // run.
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
                // Interrupts any check still running once the result is fixed.
                newFixedThreadPool.shutdownNow();
                return new ProbeResult(booleanValue, status2, raceChecks);
            }
            try {
                booleanValue = ((Boolean) this.linkCheck.invoke()).booleanValue();
            } catch (Exception unused3) {
                booleanValue = false;
            }
            // On this path the generate_204 checks never ran, so internetReachable is null.
            ProbeResult probeResult = new ProbeResult(booleanValue, status2, null);
            session.done = true;
            while (true) {
                Function0 job3 = (Function0) session.queue.poll();
                if (job3 == null) {
                    break;
                }
                try {
                    job3.invoke();
                } catch (Exception unused5) {
                }
            }
            newFixedThreadPool.shutdownNow();
            return probeResult;
        } catch (Throwable th2) {
            // Same cleanup as the normal paths, so queued jobs still run when the probe throws.
            session.done = true;
            while (true) {
                Function0 job4 = (Function0) session.queue.poll();
                if (job4 == null) {
                    break;
                }
                try {
                    job4.invoke();
                } catch (Exception unused6) {
                }
            }
            newFixedThreadPool.shutdownNow();
            throw th2;
        }
    }
}
