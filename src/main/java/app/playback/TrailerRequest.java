/*
 * Holds the settings needed to open a trailer: request number, video id, start offset, autoplay
 * and mute flags, volume, stream profile and buffer seconds. equals, hashCode and toString all
 * work from these field values.
 */
package app.playback;

/** Parámetros para abrir un tráiler. */
public final class TrailerRequest {
    public final int requestNumber;
    public final String videoId;
    public final double startAtSeconds;
    public final boolean autoplay;
    public final boolean muted;
    public final float volume;
    public final StreamProfile profile;
    public final int bufferSeconds;

    public TrailerRequest(int requestNumber, String videoId, double startAtSeconds, boolean autoplay, boolean muted,
                          float volume, StreamProfile profile, int bufferSeconds) {
        this.requestNumber = requestNumber;
        this.videoId = videoId;
        this.startAtSeconds = startAtSeconds;
        this.autoplay = autoplay;
        this.muted = muted;
        this.volume = volume;
        this.profile = profile;
        this.bufferSeconds = bufferSeconds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TrailerRequest)) return false;
        TrailerRequest o = (TrailerRequest) other;
        if (this.requestNumber != o.requestNumber) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.videoId, o.videoId)) return false;
        // Double.compare and Float.compare treat NaN as equal to itself and tell 0.0 from -0.0,
        // which keeps equals consistent with the bit-based hash below.
        if (Double.compare(this.startAtSeconds, o.startAtSeconds) != 0) return false;
        if (this.autoplay != o.autoplay) return false;
        if (this.muted != o.muted) return false;
        if (Float.compare(this.volume, o.volume) != 0) return false;
        // The profile is compared by identity.
        if (this.profile != o.profile) return false;
        return this.bufferSeconds == o.bufferSeconds;
    }

    @Override
    public final int hashCode() {
        int result = this.requestNumber * 31;
        // A null videoId hashes as 0, in line with the null-tolerant comparison in equals.
        result = (result + (this.videoId == null ? 0 : this.videoId.hashCode())) * 31;
        long startAtBits = Double.doubleToLongBits(this.startAtSeconds);
        // The start offset's 64 bits are folded to 32 by xoring the high half into the low half.
        int result2 = result + ((int) (startAtBits ^ (startAtBits >>> 32)));
        // Booleans hash as 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses.
        int result3 = (((result2 * 31) + (this.autoplay ? 1231 : 1237)) * 31) + (this.muted ? 1231 : 1237);
        int result4 = ((result3 * 31) + Float.floatToIntBits(this.volume)) * 31;
        // Hashing calls profile.hashCode() directly, so it needs a non-null profile.
        return (result4 + this.profile.hashCode()) * 31 + this.bufferSeconds;
    }

    @Override
    public final String toString() {
        // The label prints requestNumber under the name n.
        StringBuilder sb = new StringBuilder("TrailerRequest(n=");
        sb.append(this.requestNumber);
        sb.append(", videoId=");
        sb.append(this.videoId);
        sb.append(", startAtSeconds=");
        sb.append(this.startAtSeconds);
        sb.append(", autoplay=");
        sb.append(this.autoplay);
        sb.append(", muted=");
        sb.append(this.muted);
        sb.append(", volume=");
        sb.append(this.volume);
        sb.append(", profile=");
        sb.append(this.profile);
        sb.append(", bufferSeconds=");
        sb.append(this.bufferSeconds);
        sb.append(")");
        return sb.toString();
    }
}
