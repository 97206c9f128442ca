/*
 * Resolves host names to addresses by racing a hand-built DNS wire query against every configured
 * DoH endpoint, and keeps the answers in a TTL cache. resolve reads the cache first. On expiry it
 * tries a short lookup and, if that fails, returns the stale list while a background refresh runs.
 * queryAddresses asks for A records and then AAAA, and queryRecord builds the packet and takes the
 * first decisive answer. Synchronized sets and a concurrent map hold per-host state across
 * threads: hosts answered via DoH, hosts given a Suspicious verdict with their network, and hosts
 * with a refresh queued.
 */
package app.dns;

import app.core2.CloseUtil;
import app.media.io.MediaHandler;
import app.net.DiagnosticTask;
import app.net.ElapsedRealtimeClock;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import appcontext.AppContextHolder;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public final class DohResolver {

    public final DomainFilter domainFilter;

    public final androidx.emoji2.text.n_2 systemLookup;

    public final MediaHandler dohClient;

    public final ExecutorService executor;
    public final DnsPinGuard blockGuard;

    public final DiagnosticTask networkFingerprint;
    public final List endpoints;
    public final long timeoutMillis;
    public final long maxTimeoutMillis;

    public final int sdkInt;

    public final long minTimeoutMillis;

    public final Function0 clock;

    public final Function0 neutralDns;

    public final MediaHandler responseCache;

    /**
     * Hosts last answered through createViaDohResult; createSystemResult takes a host out again.
     */
    public final Set viaDohHosts;

    public final ConcurrentHashMap suspiciousHosts;
    public final Set dohHosts;
    /**
     * Hosts with a background refresh queued by resolve, so that resolve queues no second refresh
     * for a host already in the set.
     */
    public final Set inFlightHosts;
    /**
     * Networks (by fingerprint) on which a suspicious system answer was used and the pinned call
     * through it then succeeded; their suspicious answers are used as they are.
     */
    public final Set systemTrusted = Collections.synchronizedSet(new HashSet());

    /**
     * Endpoints are DohEndpoint.endpoints(). Timeouts are fixed: 1500 ms base, 2500 ms
     * max, and 1500 ms for the quick lookup made while a stale entry exists.
     */
    public DohResolver(DomainFilter domainFilter, androidx.emoji2.text.n_2 systemLookup, MediaHandler dohClient, ExecutorService executorService, DnsPinGuard blockGuard, DiagnosticTask networkFingerprint, int sdkInt, DiagnosticTask neutralDns) {
        ElapsedRealtimeClock clock = ElapsedRealtimeClock.INSTANCE;
        List endpoints = DohEndpoint.endpoints();
        Intrinsics.checkNotNullParameter(endpoints, "endpoints");
        this.domainFilter = domainFilter;
        this.systemLookup = systemLookup;
        this.dohClient = dohClient;
        this.executor = executorService;
        this.blockGuard = blockGuard;
        this.networkFingerprint = networkFingerprint;
        this.endpoints = endpoints;
        this.timeoutMillis = 1500L;
        this.maxTimeoutMillis = 2500L;
        this.minTimeoutMillis = 1500L;
        this.clock = clock;
        this.sdkInt = sdkInt;
        this.neutralDns = neutralDns;
        // Expiry of cached entries is checked in resolve against the handler's target function,
        // invoked as a clock, while holding the handler's own lock.
        this.responseCache = new MediaHandler(clock);
        this.viaDohHosts = Collections.synchronizedSet(new HashSet());
        this.dohHosts = Collections.synchronizedSet(new HashSet());
        this.suspiciousHosts = new ConcurrentHashMap();
        this.inFlightHosts = Collections.synchronizedSet(new HashSet());
    }

    /**
     * Returns fresh cached addresses, new addresses, or stale ones, or null when nothing is cached
     * and the full lookup fails. For example, with a stale entry and timeoutMs 4000 the quick
     * lookup is capped at 1500 ms, while with timeoutMs 800 it keeps 800 ms.
     */
    public final List resolve(long timeoutMs, String host) {
        MediaHandler cacheHandler = this.responseCache;
        ArrayList cachedAddresses;
        synchronized (cacheHandler) {
            TimedAddresses entry = (TimedAddresses) ((HashMap) cacheHandler.state).get(host);
            if (entry != null) {
                // An entry counts as expired from the moment the clock reaches expiresAt, so
                // equality already misses.
                if (((Number) ((Function0) cacheHandler.target).invoke()).longValue() >= entry.expiresAt) {
                    entry = null;
                }
                cachedAddresses = entry != null ? entry.addresses : null;
            } else {
                cachedAddresses = null;
            }
        }
        if (cachedAddresses != null) {
            return cachedAddresses;
        }
        // An expired entry is still served if a quick lookup fails, while a refresh runs in the background
        List staleAddresses = this.responseCache.getCachedList(host);
        if (staleAddresses != null) {
            DnsAnswer answer = queryAddresses(Math.min(this.minTimeoutMillis, timeoutMs), host);
            if (answer != null) {
                ArrayList addresses = answer.addresses;
                this.responseCache.putCache(answer.ttlSeconds, host, addresses);
                return answer.addresses;
            }
            Set inFlight = this.inFlightHosts;
            // add returns false when a refresh for this host is already queued, so the stale list
            // is returned without queuing another.
            if (!inFlight.add(host)) {
                return staleAddresses;
            }
            try {
                this.executor.execute(new TaskDispatcher(this, host, 0));
                return staleAddresses;
            } catch (RejectedExecutionException e) {
                // Dropping the mark on rejection lets a later call try to queue the refresh again;
                // otherwise the host would stay marked with nothing running.
                inFlight.remove(host);
                return staleAddresses;
            }
        }
        // Nothing is cached at all, so the caller's whole timeout is spent, and a successful
        // answer is cached under its TTL.
        DnsAnswer answer = queryAddresses(timeoutMs, host);
        if (answer != null) {
            ArrayList addresses = answer.addresses;
            this.responseCache.putCache(answer.ttlSeconds, host, addresses);
            return answer.addresses;
        }
        return null;
    }

    /**
     * NxDomain or Unresolved ends the lookup at once with null. Only NoRecord, where the name
     * exists without a usable A answer, triggers the AAAA query, and any non-Usable AAAA result
     * also gives null.
     */
    public final DnsAnswer queryAddresses(long timeoutMs, String host) {
        CloseUtil  result = queryRecord(timeoutMs, host, 1);
        boolean isUsable = result instanceof Usable;
        Object recordsOrNull = null;
        if (isUsable) {
            recordsOrNull = ((Usable) result).answer;
        } else {
            if (result.equals(NxDomain.INSTANCE) || result.equals(Unresolved.INSTANCE)) {
                return null;
            }
            if (!result.equals(NoRecord.INSTANCE)) {
                 throw  new NoWhenBranchMatchedException();
            }
            // No usable A record: fall back to AAAA
            CloseUtil  aaaaResult = queryRecord(timeoutMs, host, 28);
            Usable usable = aaaaResult instanceof Usable ? (Usable) aaaaResult : null;
            if (usable != null) {
                recordsOrNull = usable.answer;
            }
        }
        return (DnsAnswer) recordsOrNull;
    }

    /**
     * Sends the query to every endpoint at once and returns the first decisive outcome within
     * timeoutMs. Labels are checked while the packet is built, so an invalid name throws
     * IllegalArgumentException before any request is submitted.
     */
    public final CloseUtil queryRecord(long timeoutMs, String name, int qtype) {
        ByteArrayOutputStream packetStream = new ByteArrayOutputStream(name.length() + 32);
        // DNS header: id 0, recursion desired, one question
        packetStream.write(new byte[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0}, 0, 12);
        // Example: "a.bc" is written as 1 'a' 2 'b' 'c' and a zero terminator, which with the
        // 12-byte header and 4 bytes of type and class gives a 22-byte packet. A trailing dot or
        // ".." yields an empty label and is rejected.
        Iterator it = StringsKt.split(name, new char[]{'.'}, false, 0).iterator();
        while (true) {
            if (!it.hasNext()) {
                // end of name, QTYPE, QCLASS IN
                packetStream.write(0);
                packetStream.write(0);
                // Only the low byte of qtype follows a zero high byte, which holds for the values
                // 1 and 28 used here.
                packetStream.write(qtype & 255);
                packetStream.write(0);
                packetStream.write(1);
                byte[] packet = packetStream.toByteArray();
                Intrinsics.checkNotNullExpressionValue(packet, "toByteArray(...)");
                Function0 clock = this.clock;
                // One deadline covers all endpoints, so time spent waiting on earlier, failed
                // answers shortens the wait for later ones.
                long deadline = ((Number) clock.invoke()).longValue() + timeoutMs;
                ExecutorCompletionService executorCompletionService = new ExecutorCompletionService(this.executor);
                List<DohEndpoint> list = this.endpoints;
                ArrayList futures = new ArrayList(list.size());
                for (DohEndpoint dohEndpoint : list) {
                    // The completion service returns futures in the order they finish, so the
                    // fastest endpoint is examined first.
                    futures.add(executorCompletionService.submit(new LookupCallable(this, dohEndpoint, packet, name, qtype)));
                }
                try {
                    int size = futures.size();
                    for (int i = 0; i < size; ++i) {
                        long remaining = deadline - ((Number) clock.invoke()).longValue();
                        // After the deadline, a non-blocking poll still picks up answers that have
                        // already finished. A null result means nothing more is ready in time, and
                        // the race ends as Unresolved.
                        Future future = remaining > 0 ? executorCompletionService.poll(remaining, TimeUnit.MILLISECONDS) : executorCompletionService.poll();
                        if (future == null) {
                            return Unresolved.INSTANCE;
                        }
                        DnsAnswer records = null;
                        try {
                            records = (DnsAnswer) future.get();
                        } catch (Exception unused) {
                        }
                        if (records != null) {
                            ArrayList addresses = records.addresses;
                            if (records.rcode == 0 && !addresses.isEmpty()) {
                                boolean sinkholed = false;
                                Iterator addressIterator = addresses.iterator();
                                while (addressIterator.hasNext()) {
                                    // An answer holding any sinkhole address is not Usable; with
                                    // rcode 0 it is then reported as NoRecord below.
                                    if (dns.AddressRules.isSinkhole((InetAddress) addressIterator.next())) {
                                        sinkholed = true;
                                        break;
                                    }
                                }
                                if (!sinkholed) {
                                    return new Usable(records);
                                }
                            }
                            int rcode = records.rcode;
                            // rcode 3 is NXDOMAIN. Any rcode other than 0 or 3, such as a server
                            // failure, is skipped and the next endpoint's answer is awaited.
                            if (rcode == 3) {
                                return NxDomain.INSTANCE;
                            }
                            if (rcode == 0) {
                                return NoRecord.INSTANCE;
                            }
                        }
                    }
                    return Unresolved.INSTANCE;
                } catch (InterruptedException interrupted) {
                    // Restoring the interrupt flag lets the caller's thread still see the
                    // interrupt.
                    Thread.currentThread().interrupt();
                    return Unresolved.INSTANCE;
                } finally {
                    // This runs on every exit path. cancel(true) interrupts endpoints still
                    // running once a result is chosen, and cancelling futures that have already
                    // finished has no effect.
                    int size2 = futures.size();
                    for (int index = 0; index < size2; ++index) {
                        ((Future) futures.get(index)).cancel(true);
                    }
                }
            }
            String label = (String) it.next();
            byte[] bytes = label.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            int length = bytes.length;
            // Each label must be 1 to 63 bytes once encoded as UTF-8, the limit of the one-byte
            // length prefix; otherwise the loop breaks to the throw below.
            if (1 > length || length >= 64) {
                break;
            }
            packetStream.write(bytes.length);
            packetStream.write(bytes, 0, bytes.length);
        }
        StringBuilder sb = new StringBuilder("etiqueta inválida en ");
        sb.append(name);
        throw new IllegalArgumentException(sb.toString().toString());
    }

    /**
     * Marks the host as awaiting a DoH result. createSystemResult clears the mark.
     */
    public final Resolution createViaDohResult(String host, List addresses, AppContextHolder verdict) {
        Set viaDoh = this.viaDohHosts;
        Intrinsics.checkNotNullExpressionValue(viaDoh, "viaDoh");
        viaDoh.add(host);
        // The flag is true here and false in createSystemResult, which tells the two kinds of
        // Resolution apart.
        return new Resolution(addresses, true, verdict);
    }

    public final Resolution createSystemResult(String host, String network, DnsLookupResult dnsLookupResult, AppContextHolder verdict) {
        // The cast requires an Answer; any other DnsLookupResult subtype throws
        // ClassCastException.
        List addresses = ((Answer) dnsLookupResult).addresses;
        this.viaDohHosts.remove(host);
        // The network is kept only when the verdict is Suspicious.
        if (verdict instanceof Suspicious) {
            // put replaces any network stored earlier for the host, and a verdict of another kind
            // leaves an earlier entry in place.
            this.suspiciousHosts.put(host, network);
        }
        return new Resolution(addresses, false, verdict);
    }
}
