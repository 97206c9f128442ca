/*
 * Decides which addresses and URLs outbound requests may reach. blockedAddress flags loopback,
 * link-local, wildcard, multicast and private addresses, including IPv6 unique local ones.
 * parseAllowedUrl parses a candidate URL and applies the caller's own-host test and address test
 * to it. Only hosts written as IP literals are turned into addresses here; named hosts are not
 * looked up.
 */
package app.bridge;

import kotlin.Result;
import kotlin.jvm.functions.Function1;
import okhttp3.HttpUrl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.net.InetAddress;
import java.util.Arrays;

import app.dns.Cidr;

public final class UrlGuard {
    /** IPv6 unique local addresses (fc00::/7), the private networks isSiteLocalAddress leaves out. */
    static final Cidr uniqueLocal = new Cidr(Arrays.copyOf(new byte[]{(byte) 0xfc}, 16), 7);

    /**
     * isSiteLocalAddress covers the IPv4 private ranges 10/8, 172.16/12 and 192.168/16 and the
     * IPv6 range fec0::/10.
     */
    public static boolean blockedAddress(InetAddress inetAddress) {
        Intrinsics.checkNotNullParameter(inetAddress, "a");
        if (inetAddress.isLoopbackAddress() || inetAddress.isLinkLocalAddress() || inetAddress.isAnyLocalAddress() || inetAddress.isMulticastAddress()
                || inetAddress.isSiteLocalAddress() || uniqueLocal.matches(inetAddress)) {
            return true;
        }
        return false;
    }

    // Accepts a URL string of at most 4096 chars without credentials, not on our own host,
    // whose IP-literal host (if any) is not blocked.
    public static HttpUrl parseAllowedUrl(Object obj, Function1 ours, Function1 blocked) {
        InetAddress inetAddress;
        Intrinsics.checkNotNullParameter(ours, "ours");
        Intrinsics.checkNotNullParameter(blocked, "blocked");
        String str = obj instanceof String ? (String) obj : null;
        if (str != null) {
            HttpUrl url = null;
            if (str.length() > 4096) {
                str = null;
            }
            if (str != null) {
                try {
                    // Malformed URLs leave url null and are rejected.
                    url = HttpUrl.get(str);
                } catch (IllegalArgumentException unused) {
                }
                if (url != null) {
                    String host = url.host();
                    // Credentials in the URL, or a host that ours reports as our own, cause a
                    // rejection.
                    if (url.username().length() <= 0 && url.password().length() <= 0 && !((Boolean) ours.invoke(host)).booleanValue()) {
                        Intrinsics.checkNotNullParameter(host, "host");
                        // A colon marks an IPv6 literal, which OkHttp returns without brackets,
                        // and the pattern catches dotted IPv4 such as 192.168.1.5. For these,
                        // getByName parses the literal instead of querying DNS.
                        if (StringsKt.contains(host, ':', false) || RequestTarget.ipv4Pattern.matches(host)) {
                            Object byName = null;
                            try {
                                byName = InetAddress.getByName(host);
                            } catch (Throwable th) {
                                byName = kotlin.ResultKt.createFailure(th);
                            }
                            // A failure leaves inetAddress null, and a null address is never
                            // passed to blocked.
                            if (!(byName instanceof Result.Failure)) {
                                inetAddress = (InetAddress) byName;
                            } else {
                                inetAddress = null;
                            }
                        } else {
                            inetAddress = null;
                        }
                        if (inetAddress == null || !((Boolean) blocked.invoke(inetAddress)).booleanValue()) {
                            return url;
                        }
                    }
                }
            }
        }
        return null;
    }
}
