/*
 * Watches OkHttp call outcomes for hosts in the client's pinned set and keeps the pin state in
 * PrefsStore. A failed call sets certTimeError on a certificate validity-period error and counts
 * pin failures within a 24-hour window; the third one switches pinning off for 24 hours through
 * pin.off.until and drops the cached client. A completed call moves the host's pending address
 * from DohResolver's suspicious map into systemTrusted, clears certTimeError and, while pinning is
 * on, clears the failure counters and pin.off.until.
 */
package app.net;

import app.dns.DnsPinGuard;
import app.dns.DohResolver;
import app.dns.PrefsStore;

import java.io.IOException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Collection;
import java.util.Locale;

import javax.net.ssl.SSLPeerUnverifiedException;
import java.util.Iterator;
import kotlin.sequences.SequencesKt;
import okhttp3.Call;
import okhttp3.EventListener;

// Reacts to call outcomes for pinned hosts: promotes trusted addresses on success and counts pinning failures.
public final class PinningEventListener extends EventListener {
    public final SecureHttpClient client;

    public PinningEventListener(SecureHttpClient secureHttpClient) {
        this.client = secureHttpClient;
    }

    @Override
    public final void callFailed(Call call, IOException iOException) {
        String host = call.request().url().host();
        SecureHttpClient secureHttpClient = this.client;
        // Failures on hosts outside the pinned set leave every flag and counter untouched.
        if (secureHttpClient.pinnedHosts.matches(host)) {
            // Flag certificate validity-period errors anywhere in the cause chain.
            boolean validityError = false;
            // The sequence starts at iOException and follows the causes ThrowableCauseExtractor
            // gives, so a validity error wrapped several levels deep still counts.
            Iterator causes = SequencesKt.generateSequence(iOException, ThrowableCauseExtractor.INSTANCE).iterator();
            while (causes.hasNext()) {
                if (causes.next() instanceof CertificateNotYetValidException) {
                    validityError = true;
                    break;
                }
            }
            if (!validityError) {
                // This second pass runs only when no not-yet-valid certificate was found in the
                // first.
                Iterator expiredCauses = SequencesKt.generateSequence(iOException, ThrowableCauseExtractor.INSTANCE).iterator();
                while (expiredCauses.hasNext()) {
                    if (expiredCauses.next() instanceof CertificateExpiredException) {
                        validityError = true;
                        break;
                    }
                }
            }
            if (validityError) {
                secureHttpClient.certTimeError = true;
            }

            // Analyze the exception to see if it's a pinning failure.
            if (iOException instanceof SSLPeerUnverifiedException) {
                String message = iOException.getMessage();
                // Only peer-verification errors whose message mentions "pinning", in any letter
                // case, count as pin failures.
                if (message != null && kotlin.text.StringsKt.contains(message, "pinning", true)) {
                    DnsPinGuard dnsPinGuard = secureHttpClient.pinGuard;
                    if (!dnsPinGuard.isPinningOff()) {
                        PrefsStore prefsStore = dnsPinGuard.store;
                        long now = ((Number) CurrentTimeMillis.INSTANCE.invoke()).longValue();
                        if (!dnsPinGuard.isPinningOff()) {
                            Long firstFailure = prefsStore.getLong("pin.fail.first");
                            Long failureCount = prefsStore.getLong("pin.fail.count");
                            long previousCount = 0;
                            long storedCount = failureCount != null ? failureCount.longValue() : 0L;
                            // The window restarts when there is no first failure, when it is over
                            // 86400000 ms (24 h) old, or when it lies in the future. For example,
                            // failures at 0 h, 2 h and 5 h give counts 1, 2 and 3, but a failure
                            // at 25 h after a first one at 0 h starts again at 1.
                            if (firstFailure == null || now - firstFailure.longValue() > 86400000 || now < firstFailure.longValue()) {
                                prefsStore.putLong(now, "pin.fail.first");
                            } else {
                                previousCount = storedCount;
                            }
                            long newCount = previousCount + 1;
                            prefsStore.putLong(newCount, "pin.fail.count");
                            // At three failures, pinning stays off for 24 hours from now. The
                            // counters are removed, so counting starts fresh after the pause.
                            if (newCount >= 3) {
                                prefsStore.putLong(86400000 + now, "pin.off.until");
                                prefsStore.remove("pin.fail.first");
                                prefsStore.remove("pin.fail.count");
                            } else {
                                return; // Don't clear cache yet
                            }
                        }
                        // Drop the cached client.
                        synchronized (secureHttpClient) {
                            secureHttpClient.cachedClient = null;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void callEnd(Call call) {
        String host = call.request().url().host();
        SecureHttpClient secureHttpClient = this.client;
        if (secureHttpClient.pinnedHosts.matches(host)) {
            // Move a pending address for this host into the system-trusted set.
            DohResolver dohResolver = secureHttpClient.dohResolver;
            // Trailing dots are trimmed and letters lowercased, so "Api.Example.com." and
            // "api.example.com" find the same entry.
            String key = kotlin.text.StringsKt.trimEnd(host, '.').toLowerCase(Locale.ROOT);
            // remove both reads and deletes the entry, so each pending address is promoted once.
            String trusted = (String) dohResolver.suspiciousHosts.remove(key);
            if (trusted != null) {
                Collection systemTrusted = dohResolver.systemTrusted;
                systemTrusted.add(trusted);
            }

            // A completed call clears the certificate validity flag.
            secureHttpClient.certTimeError = false;

            // A success while pinning is off keeps pin.off.until, so it does not end the pause
            // early.
            if (!secureHttpClient.pinGuard.isPinningOff()) {
                PrefsStore prefsStore = secureHttpClient.pinGuard.store;
                prefsStore.remove("pin.fail.first");
                prefsStore.remove("pin.fail.count");
                prefsStore.remove("pin.off.until");
            }
        }
    }
}
