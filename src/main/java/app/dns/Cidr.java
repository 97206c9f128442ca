/*
 * Tests whether an IP address lies inside a network prefix: matches compares the address's raw
 * bytes with the stored network bytes, whole bytes first and then the last partial byte under a
 * mask.
 */
package app.dns;

import java.net.InetAddress;

import kotlin.jvm.internal.Intrinsics;

public final class Cidr {
    public final byte[] networkBytes;
    public final int prefixLength;

    public Cidr(byte[] networkBytes, int prefixLength) {
        this.networkBytes = networkBytes;
        this.prefixLength = prefixLength;
    }

    public final boolean matches(InetAddress inetAddress) {
        Intrinsics.checkNotNullParameter(inetAddress, "address");
        byte[] address = inetAddress.getAddress();
        int length = address.length;
        byte[] network = this.networkBytes;
        // A 4-byte IPv4 address never matches a 16-byte IPv6 network, and the reverse also holds.
        if (length != network.length) {
            return false;
        }
        // A prefix of 0 skips the loop, so every address of the right length matches.
        int remaining = this.prefixLength;
        int index = 0;
        // Compare byte by byte; the last partial byte is masked to the prefix.
        while (remaining > 0) {
            int mask = 255;
            if (remaining < 8) {
                // For remaining 3: 255 << 5 is 0x1FE0, and & 255 gives 0xE0, which keeps the top
                // three bits.
                mask = (255 << (8 - remaining)) & 255;
            }
            if ((address[index] & mask) != (mask & network[index])) {
                return false;
            }
            remaining -= 8;
            index++;
        }
        return true;
    }
}
