package dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import app.dns.Cidr;

/**
 * What an answer for the app's domain may hold. Sinkhole addresses are what blocking resolvers
 * answer in place of the real ones; any of them makes the whole answer blocked. The allowed ranges
 * are the hosting provider's published ranges (the domain is served through Cloudflare, whose
 * responses carry cf-cache-status); an address outside all of them makes a system answer
 * suspicious.
 */
public final class AddressRules {
    public static final ArrayList sinkholeAddresses = new ArrayList();

    public static final ArrayList allowedRanges = new ArrayList();

    static {
        for (String address : new String[]{"0.0.0.0", "127.0.0.1", "::", "::1"}) {
            sinkholeAddresses.add(literal(address));
        }
        String[] ranges = {
                "173.245.48.0/20", "103.21.244.0/22", "103.22.200.0/22", "103.31.4.0/22", "141.101.64.0/18",
                "108.162.192.0/18", "190.93.240.0/20", "188.114.96.0/20", "197.234.240.0/22", "198.41.128.0/17",
                "162.158.0.0/15", "104.16.0.0/13", "104.24.0.0/14", "172.64.0.0/13", "131.0.72.0/22",
                "2400:cb00::/32", "2606:4700::/32", "2803:f800::/32", "2405:b500::/32", "2405:8100::/32",
                "2a06:98c0::/29", "2c0f:f248::/32"};
        for (String range : ranges) {
            int slash = range.indexOf('/');
            allowedRanges.add(new Cidr(literal(range.substring(0, slash)).getAddress(), Integer.parseInt(range.substring(slash + 1))));
        }
    }

    private AddressRules() {
    }

    public static boolean isSinkhole(InetAddress address) {
        return sinkholeAddresses.contains(address);
    }

    /** An address literal; getByName only parses it, no lookup is made. */
    private static InetAddress literal(String address) {
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(address, e);
        }
    }
}
