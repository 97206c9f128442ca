/*
 * Immutable value for one resolved trailer: separate video and audio URLs, size, fps, request user
 * agent and headers, and times for expiry, resolution and duration. describe() turns it into a
 * JSON object whose keys match the field names; TrailerCache stores that string and
 * NativeSetup.parseStreams reads it back. equals, hashCode and toString all cover the same twelve
 * fields.
 */
package app.media2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import app.state.JsonWriter;
import kotlin.Pair;

import java.util.Map;

public final class TrailerStreams {
    public final String videoId;
    public final String videoUrl;
    public final String audioUrl;
    public final int width;
    public final int height;
    public final int fps;
    public final String resolvedBy;
    public final String userAgent;
    public final Map<String, String> headers;
    /**
     * TrailerCache.isFresh compares this with a margin of 1800, on the same scale as the cache
     * clock.
     */
    public final long expiresAtSec;
    /**
     * Decides which fresh cache entries survive sweep's limit of 40, with higher values kept.
     */
    public final long resolvedAtSec;
    public final long durationMs;

    /**
     * Only resolvedBy is null-checked here, but hashCode also dereferences videoId and headers, so
     * those must be non-null for the object to be hashed.
     */
    public TrailerStreams(String videoId, String videoUrl, String audioUrl, int width, int height, int fps, String resolvedBy, String userAgent, Map headers, long expiresAtSec, long resolvedAtSec, long durationMs) {
        Intrinsics.checkNotNullParameter(resolvedBy, "resolvedBy");
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.resolvedBy = resolvedBy;
        this.userAgent = userAgent;
        this.headers = headers;
        this.expiresAtSec = expiresAtSec;
        this.resolvedAtSec = resolvedAtSec;
        this.durationMs = durationMs;
    }

    public final String describe() {
        // mapOf with several pairs keeps insertion order, so the JSON keys come out in field
        // order, and headers is handed to JsonWriter.writeMap as a Map value.
        Map map = MapsKt.mapOf(new Pair("videoId", this.videoId), new Pair("videoUrl", this.videoUrl), new Pair("audioUrl", this.audioUrl), new Pair("width", Integer.valueOf(this.width)), new Pair("height", Integer.valueOf(this.height)), new Pair("fps", Integer.valueOf(this.fps)), new Pair("resolvedBy", this.resolvedBy), new Pair("userAgent", this.userAgent), new Pair("headers", this.headers), new Pair("expiresAtSec", Long.valueOf(this.expiresAtSec)), new Pair("resolvedAtSec", Long.valueOf(this.resolvedAtSec)), new Pair("durationMs", Long.valueOf(this.durationMs)));
        StringBuilder sb = new StringBuilder();
        JsonWriter.writeMap(sb, map);
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TrailerStreams) {
            TrailerStreams trailerStreams = (TrailerStreams) obj;
            if (!Intrinsics.areEqual(this.videoId, trailerStreams.videoId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.videoUrl, trailerStreams.videoUrl)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.audioUrl, trailerStreams.audioUrl)) {
                return false;
            }
            if (this.width != trailerStreams.width) {
                return false;
            }
            if (this.height != trailerStreams.height) {
                return false;
            }
            if (this.fps != trailerStreams.fps) {
                return false;
            }
            if (!Intrinsics.areEqual(this.resolvedBy, trailerStreams.resolvedBy)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.userAgent, trailerStreams.userAgent)) {
                return false;
            }
            // Map equality compares entries, so two header maps with the same pairs match even
            // when they are different instances.
            if (!Intrinsics.areEqual(this.headers, trailerStreams.headers)) {
                return false;
            }
            if (this.expiresAtSec != trailerStreams.expiresAtSec) {
                return false;
            }
            if (this.resolvedAtSec != trailerStreams.resolvedAtSec) {
                return false;
            }
            return this.durationMs == trailerStreams.durationMs;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Standard multiply-by-31 combination, where each nullable field contributes 0 when null,
        // in the same order that equals checks them.
        int hash = (((((((this.videoId.hashCode() * 31 + (this.videoUrl == null ? 0 : this.videoUrl.hashCode())) * 31 + (this.audioUrl == null ? 0 : this.audioUrl.hashCode())) * 31 + this.width) * 31 + this.height) * 31 + this.fps) * 31 + (this.resolvedBy == null ? 0 : this.resolvedBy.hashCode())) * 31 + (this.userAgent == null ? 0 : this.userAgent.hashCode())) * 31;
        int hashWithHeaders = (this.headers.hashCode() + hash) * 31;
        long expiresAtSec = this.expiresAtSec;
        long resolvedAtSec = this.resolvedAtSec;
        long durationMs = this.durationMs;
        // Each long folds to an int by XORing its high and low 32 bits, as Long.hashCode does; for
        // example 0x100000001 gives 1 ^ 1 = 0.
        return ((hashWithHeaders + ((int) (expiresAtSec ^ (expiresAtSec >>> 32)))) * 31 + ((int) (resolvedAtSec ^ (resolvedAtSec >>> 32)))) * 31 + ((int) ((durationMs >>> 32) ^ durationMs));
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order, in the data-class style "Name(field=value,
        // ...)".
        StringBuilder sb = new StringBuilder("TrailerStreams(videoId=");
        sb.append(this.videoId);
        sb.append(", videoUrl=");
        sb.append(this.videoUrl);
        sb.append(", audioUrl=");
        sb.append(this.audioUrl);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", fps=");
        sb.append(this.fps);
        sb.append(", resolvedBy=");
        sb.append(this.resolvedBy);
        sb.append(", userAgent=");
        sb.append(this.userAgent);
        sb.append(", headers=");
        sb.append(this.headers);
        sb.append(", expiresAtSec=");
        sb.append(this.expiresAtSec);
        sb.append(", resolvedAtSec=");
        sb.append(this.resolvedAtSec);
        sb.append(", durationMs=");
        return sb.append(this.durationMs).append(")").toString();
    }
}
