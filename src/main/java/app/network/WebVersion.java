/*
 * Value object that describes a web build by a build number, an id and a minimum shell value, any
 * of which may be null. Equality compares all three fields in turn, and hashCode combines the same
 * three so that equal objects hash alike.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class WebVersion {
    /**
     * Matches exactly 24 lowercase hexadecimal characters; nothing in this class checks id against
     * it.
     */
    public static final Regex ID_PATTERN = new Regex("[0-9a-f]{24}");

    public final Long build;

    public final String id;

    public final Integer minShell;

    public WebVersion(Long build, String id, Integer minShell) {
        this.build = build;
        this.id = id;
        this.minShell = minShell;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WebVersion)) {
            return false;
        }
        WebVersion other = (WebVersion) o;
        if (!Intrinsics.areEqual(build, other.build)) {
            return false;
        }
        if (!Intrinsics.areEqual(id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(minShell, other.minShell)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Long build = this.build;
        // Uses the 31-multiplier mix with 0 for null fields. Example: build null, id null,
        // minShell 5 gives ((0*31)+0)*31+5 = 5.
        int result = (build == null ? 0 : build.hashCode()) * 31;
        String id = this.id;
        result = (result + (id == null ? 0 : id.hashCode())) * 31;
        Integer minShell = this.minShell;
        return result + (minShell != null ? minShell.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "WebVersion(build=" + build + ", id=" + id + ", minShell=" + minShell + ")";
    }
}
