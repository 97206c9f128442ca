package app.media2;

import lang.Checks;
import app.collections.MapUtils;
import app.state.AppContextHolder;
import app.tuple.CodecLimit;

import java.util.Map;

/**
 * Resolved stream set for one trailer. It is an immutable value, compared and hashed on all twelve
 * fields.
 */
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
     * expiresAtSec and resolvedAtSec use the clock that TrailerCache.isFresh compares against.
     * resolvedAtSec orders fresh entries newest first in the sweep.
     */
    public final long expiresAtSec;
    public final long resolvedAtSec;
    public final long durationMs;

    /**
     * Only resolvedBy is checked for null here, but hashCode also dereferences videoId and
     * headers.
     */
    public TrailerStreams(String str, String str2, String str3, int i, int i2, int i3, String str4, String str5, Map map, long j, long j2, long j3) {
        Checks.checkParameter("resolvedBy", str4);
        this.videoId = str;
        this.videoUrl = str2;
        this.audioUrl = str3;
        this.width = i;
        this.height = i2;
        this.fps = i3;
        this.resolvedBy = str4;
        this.userAgent = str5;
        this.headers = map;
        this.expiresAtSec = j;
        this.resolvedAtSec = j2;
        this.durationMs = j3;
    }

    /**
     * This JSON is what TrailerCache.put stores and what NativeSetup.parseStreams later reads
     * back. Renaming a key here changes what is written to disk.
     */
    public final String describe() {
        Map map = MapUtils.mapOf(new CodecLimit("videoId", this.videoId), new CodecLimit("videoUrl", this.videoUrl), new CodecLimit("audioUrl", this.audioUrl), new CodecLimit("width", Integer.valueOf(this.width)), new CodecLimit("height", Integer.valueOf(this.height)), new CodecLimit("fps", Integer.valueOf(this.fps)), new CodecLimit("resolvedBy", this.resolvedBy), new CodecLimit("userAgent", this.userAgent), new CodecLimit("headers", this.headers), new CodecLimit("expiresAtSec", Long.valueOf(this.expiresAtSec)), new CodecLimit("resolvedAtSec", Long.valueOf(this.resolvedAtSec)), new CodecLimit("durationMs", Long.valueOf(this.durationMs)));
        StringBuilder sb = new StringBuilder();
        AppContextHolder.writeMap(sb, map);
        String string = sb.toString();
        Checks.checkExpression("toString(...)", string);
        return string;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TrailerStreams) {
            TrailerStreams trailerStreams = (TrailerStreams) obj;
            if (!Checks.areEqual(this.videoId, trailerStreams.videoId)) {
                return false;
            }
            if (!Checks.areEqual(this.videoUrl, trailerStreams.videoUrl)) {
                return false;
            }
            if (!Checks.areEqual(this.audioUrl, trailerStreams.audioUrl)) {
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
            if (!Checks.areEqual(this.resolvedBy, trailerStreams.resolvedBy)) {
                return false;
            }
            if (!Checks.areEqual(this.userAgent, trailerStreams.userAgent)) {
                return false;
            }
            if (!Checks.areEqual(this.headers, trailerStreams.headers)) {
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
        // Must stay in step with equals: any field compared there has to be mixed in here too.
        int b = (((((((this.videoId.hashCode() * 31 + (this.videoUrl == null ? 0 : this.videoUrl.hashCode())) * 31 + (this.audioUrl == null ? 0 : this.audioUrl.hashCode())) * 31 + this.width) * 31 + this.height) * 31 + this.fps) * 31 + (this.resolvedBy == null ? 0 : this.resolvedBy.hashCode())) * 31 + (this.userAgent == null ? 0 : this.userAgent.hashCode())) * 31;
        // Each long is folded as high word XOR low word, which gives the same value as
        // Long.hashCode.
        int i = (this.headers.hashCode() + b) * 31;
        long j = this.expiresAtSec;
        long j2 = this.resolvedAtSec;
        long j3 = this.durationMs;
        return ((i + ((int) (j ^ (j >>> 32)))) * 31 + ((int) (j2 ^ (j2 >>> 32)))) * 31 + ((int) ((j3 >>> 32) ^ j3));
    }

    @Override
    public final String toString() {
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
