/*
 * Immutable value type for one release manifest, holding its version, download URL, SHA-256, byte
 * size and issue time. equals, hashCode and toString cover all five fields. The constructor takes
 * the two longs before the three strings, so its argument order differs from the field order.
 */
package app.update2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/** Manifest record describing a yt-dlp release. */
public final class YtDlpManifest {

    /**
     * Accepts 1 to 41 characters: a leading digit, then letters, digits, '.', '+' or '-'. For
     * example, "1.2.3" matches and "v1.2" does not.
     */
    public static final Regex VERSION_PATTERN = new Regex("^[0-9][0-9A-Za-z.+-]{0,40}$");

    /** Version string. */
    public final String version;

    /** Download URL. */
    public final String url;

    /** SHA-256 of the expected binary. */
    public final String sha256;

    /** Expected byte length. */
    public final long size;

    /** Time at which the manifest was issued. */
    public final long issuedAt;

    /**
     * size comes first and issuedAt second. Both are longs, so swapping them still compiles.
     */
    public YtDlpManifest(long size, long issuedAt, String version, String url, String sha256) {
        this.version = version;
        this.url = url;
        this.sha256 = sha256;
        this.size = size;
        this.issuedAt = issuedAt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof YtDlpManifest)) return false;
        YtDlpManifest rhs = (YtDlpManifest) other;
        // areEqual is null-safe, so two null strings compare equal.
        if (!Intrinsics.areEqual(this.version, rhs.version)) return false;
        if (!Intrinsics.areEqual(this.url, rhs.url)) return false;
        if (!Intrinsics.areEqual(this.sha256, rhs.sha256)) return false;
        if (this.size != rhs.size) return false;
        return this.issuedAt == rhs.issuedAt;
    }

    @Override
    public final int hashCode() {
        // version is dereferenced directly, so hashCode needs a non-null version. A null url or
        // sha256 counts as 0.
        int h = version.hashCode();
        h = (h * 31 + (url == null ? 0 : url.hashCode())) * 31;
        h = (h + (sha256 == null ? 0 : sha256.hashCode())) * 31;
        long size = this.size;
        // A long is folded by XOR of its two halves: a size of 0x100000002 hashes to 1 ^ 2 = 3.
        h += (int) (size ^ (size >>> 32));
        long issuedAt = this.issuedAt;
        h = h * 31 + (int) (issuedAt ^ (issuedAt >>> 32));
        return h;
    }

    @Override
    public final String toString() {
        return "YtDlpManifest(version=" + version + ", url=" + url
                + ", sha256=" + sha256 + ", size=" + size
                + ", issuedAt=" + issuedAt + ")";
    }
}
