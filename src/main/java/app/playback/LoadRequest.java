package app.playback;

import java.util.Map;
import java.util.Set;
import app.collections.SetFactory;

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
     * Declared as Object although the constructor takes a Map. equals and hashCode use the map's
     * own methods.
     */
    public final Object headers;
    public final double speed;
    public final boolean cached;
    public final boolean prefetch;
    public final float cropX;
    public final float cropY;
    public final boolean live;
    public final StreamProfile profile;
    public final int priority;

    /**
     * No argument is checked. url, kind, mimeType, headers and profile must be non-null, or equals
     * and hashCode throw.
     */
    public LoadRequest(int requestNumber, String url, MediaKind kind, String mimeType, Map headers, double speed, boolean cached, boolean prefetch, float cropX, float cropY, boolean live, StreamProfile profile, int priority) {
        this.requestNumber = requestNumber;
        this.url = url;
        this.kind = kind;
        this.mimeType = mimeType;
        this.headers = headers;
        this.speed = speed;
        this.cached = cached;
        this.prefetch = prefetch;
        this.cropX = cropX;
        this.cropY = cropY;
        this.live = live;
        this.profile = profile;
        this.priority = priority;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LoadRequest)) return false;
        LoadRequest loadRequest = (LoadRequest) obj;
        // speed and the crop values compare through Double.compare and Float.compare, so NaN
        // equals NaN and 0.0 differs from -0.0.
        return this.requestNumber == loadRequest.requestNumber
                && this.url.equals(loadRequest.url)
                && this.kind == loadRequest.kind
                && this.mimeType.equals(loadRequest.mimeType)
                && this.headers.equals(loadRequest.headers)
                && Double.compare(this.speed, loadRequest.speed) == 0
                && this.cached == loadRequest.cached
                && this.prefetch == loadRequest.prefetch
                && Float.compare(this.cropX, loadRequest.cropX) == 0
                && Float.compare(this.cropY, loadRequest.cropY) == 0
                && this.live == loadRequest.live
                && this.profile == loadRequest.profile
                && this.priority == loadRequest.priority;
    }

    @Override
    public final int hashCode() {
        int urlHash = c2.k_2.e(this.requestNumber * 31, 31, this.url);
        int mimeHash = c2.k_2.e((this.kind.hashCode() + urlHash) * 31, 31, this.mimeType);
        int hash = (this.headers.hashCode() + mimeHash) * 31;
        long speedBits = Double.doubleToLongBits(this.speed);
        hash = (((hash + (int) (speedBits ^ (speedBits >>> 32))) * 31 + (this.cached ? 1231 : 1237)) * 31 + (this.prefetch ? 1231 : 1237)) * 31;
        hash = (Float.floatToIntBits(this.cropX) + hash) * 31;
        hash = ((Float.floatToIntBits(this.cropY) + hash) * 31 + (this.live ? 1231 : 1237)) * 31;
        return (this.profile.hashCode() + hash) * 31 + this.priority;
    }

    @Override
    public final String toString() {
        // Shows only the number, kind, mime, live flag and profile. The url, headers and playback
        // settings are left out.
        return "LoadRequest(n=" + this.requestNumber + ", kind=" + this.kind + ", mime=" + this.mimeType + ", live=" + this.live + ", profile=" + this.profile + ")";
    }

    /**
     * Same six names as DeviceCapabilities.CONTAINER_FORMATS in a different order. A change to one
     * is not reflected in the other.
     */
    public static final Set SUPPORTED_FORMATS = SetFactory.setOf(new String[]{"hls", "dash", "mpegts", "mp4", "webm", "mkv"});
}
