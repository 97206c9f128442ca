/*
 * Value object for one DNS resource record: owner name, numeric type, TTL, raw data bytes and an
 * optional target name. toString prints it under the label Rr, with the bytes listed.
 */
package app.dns;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class DnsRecord {
    public final String name;
    public final int type;
    public final long ttl;
    public final byte[] data;
    public final String target;

    public DnsRecord(String name, int type, long ttl, byte[] data, String target) {
        this.name = name;
        this.type = type;
        this.ttl = ttl;
        this.data = data;
        this.target = target;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DnsRecord)) {
            return false;
        }
        DnsRecord dnsRecord = (DnsRecord) obj;
        // Intrinsics.areEqual on two byte arrays falls back to Object.equals, which is identity,
        // so records holding equal bytes in separate arrays compare unequal.
        if (!Intrinsics.areEqual(this.name, dnsRecord.name) || this.type != dnsRecord.type || this.ttl != dnsRecord.ttl || !Intrinsics.areEqual(this.data, dnsRecord.data) || !Intrinsics.areEqual(this.target, dnsRecord.target)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.name.hashCode();
        long ttl = this.ttl;
        // A 31-multiplier chain over name, type, folded TTL and Arrays.hashCode of the data; the
        // content hash still agrees for any records equal by array identity.
        int hashCode2 = (Arrays.hashCode(this.data) + (((((hashCode * 31) + this.type) * 31) + ((int) (ttl ^ (ttl >>> 32)))) * 31)) * 31;
        String target = this.target;
        // A null target adds 0, which matches the null-safe comparison in equals.
        return hashCode2 + (target != null ? target.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String arrays = Arrays.toString(this.data);
        StringBuilder sb = new StringBuilder("Rr(name=");
        sb.append(this.name);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", ttl=");
        sb.append(this.ttl);
        sb.append(", data=");
        sb.append(arrays);
        sb.append(", target=");
        sb.append(this.target);
        sb.append(')');
        return sb.toString();
    }
}
