package app.dns;

import context.AppContextHolder;
import kotlin.text.StringsKt;

public final class DomainFilter {
    public final String domain = AppContextHolder.normalizeHost("app-domain.example");

    /**
     * Rejects an empty domain, one without a dot, or an IP literal at construction, so matches()
     * can rely on a valid host name.
     */
    public DomainFilter() {
        String str = this.domain;
        if (str.length() <= 0 || !StringsKt.contains(str, '.', false)) {
            throw new IllegalArgumentException(("dominio inválido: " + "app-domain.example").toString());
        }
        if (AppContextHolder.isIpLiteral(str)) {
            throw new IllegalArgumentException(("dominio inválido: " + "app-domain.example").toString());
        }
    }

    public final boolean matches(String str) {
        if (str != null && str.length() != 0) {
            String strNormalizeHost = AppContextHolder.normalizeHost(str);
            // Literal addresses never match, even when they appear to end with the domain text.
            if (AppContextHolder.isIpLiteral(strNormalizeHost)) {
                return false;
            }
            // With the dot prefix, "cdn.app-domain.example" matches and "xapp-domain.example" does
            // not.
            String str2 = this.domain;
            // The domain itself or any of its subdomains
            return strNormalizeHost.equals(str2) || StringsKt.endsWith(strNormalizeHost, "." + str2, false);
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
