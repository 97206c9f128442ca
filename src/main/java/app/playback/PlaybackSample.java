/*
 * Immutable snapshot of player state that RecoveryPolicy.decide reads to choose NONE, REOPEN or
 * FAIL, compared and hashed over all eight fields.
 */
package app.playback;

/**
 * Muestra del estado del reproductor que evalúa [RecoveryPolicy]:
 * instante, si es en vivo, si quiere reproducir, si ya estuvo listo, si está
 * en buffering, cuánto hay descargado por delante, si está cargando y el total
 * de cargas atrasadas.
 */
public final class PlaybackSample {
    /**
     * Millisecond timestamp. The policy only uses differences between samples, such as the age of
     * a buffering episode and the time since the last reopen.
     */
    public final long nowMs;
    public final boolean live;
    public final boolean wantsToPlay;
    public final boolean hasBeenReady;
    public final boolean buffering;
    /**
     * The policy treats 6000 ms or more as a full buffer after start. Any value above 0 with
     * loading false counts as a stalled fetch.
     */
    public final long bufferedAheadMs;
    public final boolean loading;
    /**
     * Running total. The policy acts early once it has grown by 2 since watching began, for
     * example from 5 to 7, but only if hasBeenReady is set.
     */
    public final int behindLoads;

    public PlaybackSample(long nowMs, boolean live, boolean wantsToPlay, boolean hasBeenReady, boolean buffering, long bufferedAheadMs, boolean loading, int behindLoads) {
        this.nowMs = nowMs;
        this.live = live;
        this.wantsToPlay = wantsToPlay;
        this.hasBeenReady = hasBeenReady;
        this.buffering = buffering;
        this.bufferedAheadMs = bufferedAheadMs;
        this.loading = loading;
        this.behindLoads = behindLoads;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PlaybackSample)) return false;
        PlaybackSample playbackSample = (PlaybackSample) obj;
        // Exact comparison of every field, including nowMs, so samples taken at different instants
        // are never equal.
        return this.nowMs == playbackSample.nowMs && this.live == playbackSample.live && this.wantsToPlay == playbackSample.wantsToPlay && this.hasBeenReady == playbackSample.hasBeenReady && this.buffering == playbackSample.buffering && this.bufferedAheadMs == playbackSample.bufferedAheadMs && this.loading == playbackSample.loading && this.behindLoads == playbackSample.behindLoads;
    }

    @Override
    public final int hashCode() {
        long now = this.nowMs;
        // Longs fold their high and low 32 bits, and booleans add 1231 or 1237, with a multiply by
        // 31 between fields.
        int hash = (((((int) (now ^ (now >>> 32)) * 31 + (this.live ? 1231 : 1237)) * 31 + (this.wantsToPlay ? 1231 : 1237)) * 31 + (this.hasBeenReady ? 1231 : 1237)) * 31 + (this.buffering ? 1231 : 1237)) * 31;
        long ahead = this.bufferedAheadMs;
        return ((hash + (int) (ahead ^ (ahead >>> 32))) * 31 + (this.loading ? 1231 : 1237)) * 31 + this.behindLoads;
    }

    @Override
    public final String toString() {
        // Labelled "Sample(" rather than with the full class name.
        return "Sample(nowMs=" + this.nowMs + ", live=" + this.live + ", wantsToPlay=" + this.wantsToPlay + ", hasBeenReady=" + this.hasBeenReady + ", buffering=" + this.buffering + ", bufferedAheadMs=" + this.bufferedAheadMs + ", loading=" + this.loading + ", behindLoads=" + this.behindLoads + ")";
    }
}
