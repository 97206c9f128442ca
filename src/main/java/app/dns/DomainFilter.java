/*
 * Holds one configured domain, checked at construction, and tells whether a host name is that
 * domain or lies under it.
 */
package app.dns;

import context.NetUtils;
import kotlin.text.StringsKt;

public final class DomainFilter {
    public final String domain = NetUtils.normalizeHost("app-domain.example");

    public DomainFilter() {
        String domain = this.domain;
        // The domain must be non-empty, contain a dot and not be an IP literal, or construction
        // fails.
        if (domain.length() <= 0 || !StringsKt.contains(domain, '.', false)) {
            throw new IllegalArgumentException(("dominio inválido: " + "app-domain.example").toString());
        }
        if (NetUtils.isIpLiteral(domain)) {
            throw new IllegalArgumentException(("dominio inválido: " + "app-domain.example").toString());
        }
    }

    public final boolean matches(String host) {
        if (host != null && host.length() != 0) {
            String normalizedHost = NetUtils.normalizeHost(host);
            if (NetUtils.isIpLiteral(normalizedHost)) {
                return false;
            }
            String domain = this.domain;
            // The domain itself or any of its subdomains
            return normalizedHost.equals(domain) || StringsKt.endsWith(normalizedHost, "." + domain, false);
        }
        return false;
    }

    /** matches, under the names the engine and bridge code use. */
    public final boolean contains(String host) {
        return matches(host);
    }

    public final boolean covers(String host) {
        return matches(host);
    }
}
