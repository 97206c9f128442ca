/*
 * Holds an argument list and engine settings, together with two fixed lists of switch names and
 * helpers that turn a host list into one comma-separated string. normalizeAll passes each host
 * through normalizeHost, which trims it, lower-cases it and strips one trailing dot. join then
 * trims each part again and separates the parts with commas.
 */
package net.telrodex.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class SwitchConfig {

    /**
     * Arrays.asList gives a fixed-size list, so adding to it throws UnsupportedOperationException.
     */
    public static final List SECURITY_SWITCHES =
            Arrays.asList(
                    "ignore-certificate-errors",
                    "ignore-certificate-errors-spki-list",
                    "host-resolver-rules",
                    "proxy-server",
                    "proxy-pac-url",
                    "no-proxy-server",
                    "remote-debugging-port",
                    "remote-debugging-pipe",
                    "remote-debugging-socket-name",
                    "disable-web-security",
                    "user-data-dir",
                    "ssl-key-log-file",
                    "no-sandbox",
                    "single-process",
                    "js-flags",
                    "unsafely-treat-insecure-origin-as-secure",
                    "allow-running-insecure-content",
                    "enable-features",
                    "disable-features",
                    "xai-allowed-hosts",
                    "xai-allowed-frame-hosts",
                    "xai-allow-http",
                    "xai-devtools",
                    "xai-youtube-embed",
                    "xai-protected-domain",
                    "xai-pins",
                    "xai-pins-expire-ms",
                    "xai-client-cert-host"
            );

    public static final List GPU_SWITCHES = Arrays.asList(
            "in-process-gpu",
            "enable-low-end-device-mode"
    );

    public final ArrayList args;
    public final boolean strict;
    public final int securityLevel;
    public int mode = 1;

    public final ArrayList pendingHosts = new ArrayList();
    public final ArrayList pendingFrameHosts
            = new ArrayList();

    public String version;
    public boolean enabled;
    public XaiEngineSecurity security;

    /**
     * securityLevel is fixed at 1 and strict at true; mode also starts at 1, while version,
     * enabled and security stay unset until assigned.
     */
    public SwitchConfig(ArrayList args) {
        this.securityLevel = 1;
        this.strict = true;
        this.args = args;
    }

    public static String join(List list) {
        // An empty list yields an empty string. Each element must be a String. A first part that
        // trims to empty adds nothing, so the next part gets no leading comma; for example [" a",
        // "b "] gives "a,b" and ["", "x"] gives "x".
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            String part = ((String) o).trim();
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    public static String normalizeAll(List hosts) {
        List normalized = new ArrayList();
        for (Object o : hosts) {
            normalized.add(normalizeHost((String) o));
        }
        return join(normalized);
    }

    public static String normalizeHost(String host) {
        // Locale.ROOT keeps case folding independent of the device locale. Trimming happens before
        // the dot check and only one dot is removed, so " Example.COM. " becomes "example.com" but
        // "a.." becomes "a.".
        String h = host.trim().toLowerCase(Locale.ROOT);
        return h.endsWith(".")
                ? h.substring(0, h.length() - 1)
                : h;
    }
}
