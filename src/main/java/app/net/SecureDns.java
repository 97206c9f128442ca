/*
 * Resolves hostnames for an OkHttp client by combining a plain system lookup with a DohResolver,
 * and judges each system answer for signs of blocking. lookup checks the host against the owner's
 * filter, probes the system resolver, and classifies the answer as Healthy, Suspicious, Blocked or
 * Broken. It then records in the guard's preference store how long a block has persisted for each
 * fingerprint, and picks the system or resolver addresses accordingly. fetchResource issues a
 * single GET for probing and registers its call with a ProbeSession, so ending the session cancels
 * it.
 */
package app.net;

import kotlin.collections.MapsKt;
import app.core2.CloseUtil;
import app.network.ProbeResponse;
import app.network.ProbeSession;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.emoji2.text.n_2;
import kotlin.NoWhenBranchMatchedException;
import okio.Buffer;
import okio.BufferedSource;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import dns.AddressRules;
import app.dns.Answer;
import app.dns.Blocked;
import app.dns.Broken;
import app.dns.Cidr;
import app.dns.DnsFailure;
import app.dns.DnsLookupResult;
import app.dns.DnsNoData;
import app.dns.DnsPinGuard;
import app.dns.DnsTimeout;
import app.dns.DnsVerdict;
import app.dns.DohResolver;
import app.dns.DomainFilter;
import app.dns.Healthy;
import app.dns.PrefsStore;
import app.dns.Resolution;
import app.dns.Suspicious;
import kotlin.jvm.functions.Function0;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Request;
import appcontext.AppContextHolder;
import kotlin.text.StringsKt;

public final class SecureDns implements Dns {
    /**
     * Supplies the domainFilter, the two clients and the dohResolver used by both methods.
     */
    public final SecureHttpClient owner;

    public SecureDns(SecureHttpClient owner, int capacity) {
        this.owner = owner;
    }

    public SecureDns(SecureHttpClient owner) {
        this(owner, 0);
    }

    /**
     * Returns null instead of throwing on every failure: the session is already done, the URL is
     * invalid, an exception occurs while building or executing the call, or the body is too large.
     * A non-null result carries the status code and, only for readBody with a 2xx response that
     * has a body, the body text decoded as UTF-8.
     */
    public ProbeResponse fetchResource(String url, int timeoutMs, boolean readBody, ProbeSession session) {
        if (session.done) {
            return null;
        }
        Response response;
        try {
            HttpUrl parsed = null;
            try {
                parsed = HttpUrl.get(url);
            } catch (IllegalArgumentException e) {
                // not a valid URL
            }
            if (parsed == null) {
                return null;
            }
            // Hosts inside the owner's filter go through getClient(); all others use httpClient.
            OkHttpClient client = this.owner.domainFilter.matches(parsed.host())
                    ? this.owner.getClient()
                    : this.owner.httpClient;
            Map map = new LinkedHashMap();
            Headers.Builder builder = new Headers.Builder();
            // Cache-Control: no-cache asks caches to revalidate with the origin before answering.
            builder.add("Cache-Control", "no-cache");
            Headers requestHeaders = builder.build();
            Map tags = map.isEmpty()
                    ? MapsKt.emptyMap()
                    : Collections.unmodifiableMap(new LinkedHashMap<>(map));
            Request request = new Request(parsed, "GET", requestHeaders, null, tags);
            Call call = client.newCall(request);
            // The call timeout covers the whole call from execute onward, in milliseconds.
            call.timeout().timeout(timeoutMs, TimeUnit.MILLISECONDS);
            // The cancel task is queued before the call runs, so whoever ends the session can
            // cancel it while it is in flight.
            session.queue.add(new DeferredTask(0, call));
            // the session may already be over: run its pending tasks now
            if (session.done) {
                // Checking done again after enqueuing covers a session that ended between the
                // first check and the add. Draining the queue cancels this call, so execute fails
                // and null is returned.
                while (true) {
                    Function0 task = (Function0) session.queue.poll();
                    if (task == null) {
                        break;
                    }
                    try {
                        task.invoke();
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
            response = call.execute();
        } catch (Exception e) {
            return null;
        }
        try {
            ProbeResponse result = null;
            try {
                // Leaving this block early through tooLarge skips the ProbeResponse, so result
                // stays null; the response is still closed below and null is returned.
                tooLarge: {
                    String body = null;
                    if (readBody) {
                        int code = response.code();
                        ResponseBody responseBody;
                        if (200 <= code && code < 300 && (responseBody = response.body()) != null) {
                            // A declared length over 256 KiB is rejected without reading. An
                            // unknown length (-1) passes on to the buffered check.
                            if (responseBody.contentLength() > 256 * 1024) {
                                break tooLarge;
                            }
                            BufferedSource source = responseBody.source();
                            // Buffers up to 256 KiB plus one byte. Holding more than 256 KiB
                            // proves the body is too large even when no length was declared, while
                            // exactly 262144 bytes are accepted.
                            source.request(256 * 1024 + 1);
                            Buffer buffer = source.getBuffer();
                            if (buffer.size() > 256 * 1024) {
                                break tooLarge;
                            }
                            body = buffer.readUtf8();
                        }
                    }
                    result = new ProbeResponse(response.code(), body);
                }
            } catch (Throwable thrown) {
                // On a read failure the response is closed with the failure kept as suppressed,
                // and the throwable goes to the outer catch, which turns any Exception into null.
                CloseUtil.closeSuppressed(response, thrown);
                throw thrown;
            }
            response.close();
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List lookup(String host) throws UnknownHostException {
        DomainFilter filter = owner.domainFilter;

        char[] dotChars = {'.'};
        // The host must already be in canonical form, lower-case and without trailing dots.
        // "Example.com" or "example.com." differ from their normalized form and are refused.
        String domain = StringsKt.trimEnd(host, dotChars);

        Locale locale = Locale.ROOT;
        String lowered = domain.toLowerCase(locale);

        if (!host.equals(lowered)) {
            throw new UnknownHostException("host sin normalizar");
        }
        // Only hosts matched by the owner's filter are resolved at all.
        if (!filter.matches(host)) {
            throw new UnknownHostException("fuera de " + filter.domain);
        }

        DohResolver resolver = owner.dohResolver;
        // maxTimeout is used for resolve calls on the remembered and failing paths. The Suspicious
        // path uses minTimeoutMillis, and the probe uses timeoutMillis.
        long maxTimeout = resolver.maxTimeoutMillis;

        n_2 systemLookup = resolver.systemLookup;
        DnsPinGuard blockGuard = resolver.blockGuard;

        Resolution result;

        // Hosts outside the resolver's filter are answered only from systemLookup.lookup, called with
        // Long.MAX_VALUE. Anything but a non-empty Answer throws.
        if (!resolver.domainFilter.matches(host)) {
            DnsLookupResult lookup = systemLookup.lookup(Long.MAX_VALUE, host);
            if (!(lookup instanceof Answer)) {
                throw new UnknownHostException(host);
            }
            List answers = ((Answer) lookup).addresses;
            if (answers.isEmpty()) {
                throw new UnknownHostException(host);
            }
            result = new Resolution(answers, false, null);
        } else {
            // hostKey equals host here, because host already passed the normalization check above.
            String hostKey = StringsKt.trimEnd(host, '.').toLowerCase(locale);
            // The fingerprint string keys all block state in the guard's store, so a block
            // recorded under one fingerprint does not apply to another.
            String fingerprint = (String) resolver.networkFingerprint.invoke();
            boolean isPinned = blockGuard.isConfirmed(fingerprint);
            PrefsStore store = blockGuard.store;
            List pinned;
            // If a block is already confirmed for fingerprint and resolve returns addresses, those are
            // used with REMEMBERED and no probe runs.
            if (isPinned && (pinned = resolver.resolve(maxTimeout, hostKey)) != null) {
                result = resolver.createViaDohResult(hostKey, pinned, new Blocked(DnsVerdict.REMEMBERED));
            } else {
                // Reached when no block is confirmed, or when resolve returned null for a
                // confirmed block. The system resolver is probed with timeoutMillis and its answer
                // is classified below.
                DnsLookupResult probe = systemLookup.lookup(resolver.timeoutMillis, hostKey);
                AppContextHolder verdict;
                classify: {
                    if (probe.equals(DnsNoData.INSTANCE)) {
                        verdict = new Blocked(DnsVerdict.NXDOMAIN);
                    } else if (probe.equals(DnsTimeout.INSTANCE)) {
                        verdict = new Broken(DnsVerdict.TIMEOUT);
                    } else if (probe.equals(DnsFailure.INSTANCE)) {
                        verdict = new Broken(DnsVerdict.DNS_FAILURE);
                    } else {
                        // Any other result type is outside the known variants and throws
                        // NoWhenBranchMatchedException.
                        if (!(probe instanceof Answer)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        List<InetAddress> ips = ((Answer) probe).addresses;
                        if (ips.isEmpty()) {
                            verdict = new Blocked(DnsVerdict.EMPTY_ANSWER);
                        } else {
                            // Sinkhole addresses are checked over the whole list first, so one
                            // sinkhole makes the answer Blocked even if other addresses fall
                            // outside the allowed ranges.
                            for (InetAddress ip : ips) {
                                if (AddressRules.isSinkhole(ip)) {
                                    verdict = new Blocked(DnsVerdict.SINK_ADDRESS);
                                    break classify;
                                }
                            }
                            // every address has to fall inside one of the allowed ranges
                            nextAddress:
                            for (InetAddress ip : ips) {
                                // One address outside every allowed range is enough for
                                // Suspicious; an address covered by any single range moves on to
                                // the next address.
                                ArrayList ranges = AddressRules.allowedRanges;
                                for (Object range : ranges) {
                                    if (((Cidr) range).matches(ip)) {
                                        continue nextAddress;
                                    }
                                }
                                verdict = Suspicious.INSTANCE;
                                break classify;
                            }
                            verdict = Healthy.INSTANCE;
                        }
                    }
                }

                // On SDK levels below 26, when neutralDns reports false, NXDOMAIN is treated as
                // Broken rather than Blocked. It therefore never starts or confirms a block below,
                // and the reason in any thrown message stays NXDOMAIN.
                if (verdict instanceof Blocked && ((Blocked) verdict).reason == DnsVerdict.NXDOMAIN
                        && resolver.sdkInt < 26 && !(Boolean) resolver.neutralDns.invoke()) {
                    verdict = new Broken(DnsVerdict.NXDOMAIN);
                }

                // A healthy answer clears any pending or confirmed block for fingerprint and drops hostKey
                // from dohHosts.
                if (verdict instanceof Healthy) {
                    store.removeKey("block.first.".concat(fingerprint));
                    store.removeKey(DnsPinGuard.confirmedKey(fingerprint));
                    resolver.dohHosts.remove(hostKey);
                    result = resolver.createSystemResult(hostKey, fingerprint, probe, verdict);
                } else if (verdict instanceof Suspicious) {
                    // While fingerprint is pending, a suspicious answer is used as probed. Otherwise
                    // addresses from resolve are preferred when there are any.
                    if (resolver.systemTrusted.contains(fingerprint)) {
                        result = resolver.createSystemResult(hostKey, fingerprint, probe, verdict);
                    } else {
                        List latest = resolver.resolve(resolver.minTimeoutMillis, hostKey);
                        if (latest != null) {
                            result = resolver.createViaDohResult(hostKey, latest, verdict);
                        } else {
                            result = resolver.createSystemResult(hostKey, fingerprint, probe, verdict);
                        }
                    }
                } else {
                    // Blocked and Broken both end here. Only Blocked updates the block timestamps,
                    // and both need resolve to return addresses.
                    boolean isBlocked = verdict instanceof Blocked;
                    if (isBlocked) {
                        long now = ((Number) NetClock.currentTime.invoke()).longValue();
                        if (!blockGuard.isConfirmed(fingerprint)) {
                            Long first = store.getLongOrNull("block.first.".concat(fingerprint));
                            // A first-seen stamp counts only if it lies between 0 and 24 h in the
                            // past; a missing, older or future stamp is replaced by now,
                            // restarting the window. Example: with first at 0 s, a block again at
                            // 10 s changes nothing, at 45 s the block becomes confirmed, and at 25
                            // h the stamp restarts at 25 h.
                            if (first != null && now - first <= 86_400_000L && now >= first) {
                                // blocked for at least 30 s within a day: remember the block
                                if (now - first >= 30_000L) {
                                    // putLong takes the value first and the key second. The
                                    // confirmed time replaces the first-seen stamp, so later
                                    // lookups on this fingerprint try the REMEMBERED path first.
                                    store.putLong(now, DnsPinGuard.confirmedKey(fingerprint));
                                    store.removeKey("block.first.".concat(fingerprint));
                                }
                            } else {
                                store.putLong(now, "block.first.".concat(fingerprint));
                            }
                        }
                    }

                    List latest = resolver.resolve(maxTimeout, hostKey);
                    // Without resolver addresses the lookup fails, with a message holding hostKey
                    // and the verdict's reason.
                    if (latest == null) {
                        Blocked b = isBlocked ? (Blocked) verdict : null;
                        DnsVerdict code = (b != null) ? b.reason : ((Broken) verdict).reason;
                        throw new UnknownHostException(hostKey + ": " + code);
                    }
                    result = resolver.createViaDohResult(hostKey, latest, verdict);
                }
            }
        }

        return result.addresses;
    }
}
