/*
 * Immutable description of one stream load: request number, URL, media kind, MIME type, headers,
 * start position, playback flags and levels, live flag, profile and buffer size. equals compares
 * all thirteen fields, and hashCode mixes the same fields in the same order. SUPPORTED_FORMATS
 * lists the accepted format names.
 */
package app.playback;

import java.util.Map;
import java.util.Set;
import kotlin.collections.SetsKt;

/**
 * Petición de carga de un stream: número, URL, tipo, mime, cabeceras, ajustes
 * de reproducción y perfil.
 */
public final class LoadRequest {
    public final int requestNumber;
    public final String url;
    public final MediaKind kind;
    public final String mimeType;
    /**
     * Declared Object although the constructor takes a Map. equals and hashCode call the map's own
     * equals and hashCode.
     */
    public final Object headers;
    public final double startAt;
    public final boolean autoplay;
    public final boolean muted;
    public final float volume;
    public final float rate;
    public final boolean live;
    public final StreamProfile profile;
    public final int bufferSeconds;

    /**
     * Stores each argument as given with no checks. The headers map is kept by reference, so later
     * changes to it show through this request.
     */
    public LoadRequest(int requestNumber, String url, MediaKind kind, String mimeType, Map headers, double startAt, boolean autoplay, boolean muted, float volume, float rate, boolean live, StreamProfile profile, int bufferSeconds) {
        this.requestNumber = requestNumber;
        this.url = url;
        this.kind = kind;
        this.mimeType = mimeType;
        this.headers = headers;
        this.startAt = startAt;
        this.autoplay = autoplay;
        this.muted = muted;
        this.volume = volume;
        this.rate = rate;
        this.live = live;
        this.profile = profile;
        this.bufferSeconds = bufferSeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LoadRequest)) return false;
        LoadRequest loadRequest = (LoadRequest) obj;
        // startAt, volume and rate compare through Double.compare and Float.compare, so NaN
        // equals NaN and 0.0 differs from -0.0.
        return this.requestNumber == loadRequest.requestNumber
                && this.url.equals(loadRequest.url)
                && this.kind == loadRequest.kind
                && this.mimeType.equals(loadRequest.mimeType)
                && this.headers.equals(loadRequest.headers)
                && Double.compare(this.startAt, loadRequest.startAt) == 0
                && this.autoplay == loadRequest.autoplay
                && this.muted == loadRequest.muted
                && Float.compare(this.volume, loadRequest.volume) == 0
                && Float.compare(this.rate, loadRequest.rate) == 0
                && this.live == loadRequest.live
                && this.profile == loadRequest.profile
                && this.bufferSeconds == loadRequest.bufferSeconds;
    }

    @Override
    public final int hashCode() {
        // Chains fields in equals order, multiplying by 31 between them. url and mimeType hash as
        // 0 when null.
        int urlHash = (this.requestNumber * 31 + (this.url == null ? 0 : this.url.hashCode())) * 31;
        int mimeHash = ((this.kind.hashCode() + urlHash) * 31 + (this.mimeType == null ? 0 : this.mimeType.hashCode())) * 31;
        int hash = (this.headers.hashCode() + mimeHash) * 31;
        long startAtBits = Double.doubleToLongBits(this.startAt);
        // Booleans contribute 1231 for true and 1237 for false, the same values as
        // Boolean.hashCode.
        hash = (((hash + (int) (startAtBits ^ (startAtBits >>> 32))) * 31 + (this.autoplay ? 1231 : 1237)) * 31 + (this.muted ? 1231 : 1237)) * 31;
        // Floats use their raw bits, consistent with Float.compare in equals.
        hash = (Float.floatToIntBits(this.volume) + hash) * 31;
        hash = ((Float.floatToIntBits(this.rate) + hash) * 31 + (this.live ? 1231 : 1237)) * 31;
        return (this.profile.hashCode() + hash) * 31 + this.bufferSeconds;
    }

    @Override
    public final String toString() {
        // Prints only number, kind, MIME, live flag and profile. URL and headers are left out.
        return "LoadRequest(n=" + this.requestNumber + ", kind=" + this.kind + ", mime=" + this.mimeType + ", live=" + this.live + ", profile=" + this.profile + ")";
    }

    /**
     * The same six names as CONTAINER_FORMATS in DeviceCapabilities, but held as a Set in a
     * different order.
     */
    public static final Set SUPPORTED_FORMATS = SetsKt.setOf(new String[]{"hls", "dash", "mpegts", "mp4", "webm", "mkv"});
}
