package app.playback;

/**
 * Política de recuperación del reproductor en vivo: a partir de cada
 * [PlaybackSample] decide si no hacer nada, reabrir (REOPEN) o rendirse (FAIL)
 * cuando el buffering se prolonga. Tras FAIL_REOPENS reaperturas se rinde.
 */
public final class RecoveryPolicy {

    // Reaperturas antes de rendirse.
    static final int FAIL_REOPENS = 3;

    /** Al rendirse, `failedUrl` toma `currentUrl` y `failedAtMs` el instante. */
    public String currentUrl;
    public String failedUrl;
    public long failedAtMs;
    /**
     * Nothing in this class lowers reopenCount, so after three reopens the next due action is
     * FAIL.
     */
    public int reopenCount;
    /**
     * Starts at 0, so the first reopen is allowed only once nowMs reaches 30 000.
     */
    public long lastReopenMs;

    // Estado del watchdog de buffering sostenido.
    public long pendingSinceMs;
    public int behindLoadsAtStart;
    public int unwatchedSamples;

    /**
     * Evalúa una muestra y devuelve la acción a tomar.
     */
    public final RecoveryAction decide(PlaybackSample sample) {
        RecoveryAction action = RecoveryAction.NONE;
        // Solo se vigila un stream en vivo que quiere reproducir y está en buffering.
        boolean needsRescue = sample.live && sample.wantsToPlay && sample.buffering;
        Long threshold = null;
        if (needsRescue) {
            // Example: a stream that has been ready with 6000 ms buffered ahead already counts as
            // full.
            boolean bufferFilled = sample.hasBeenReady && sample.bufferedAheadMs >= 6000L;
            boolean fetchStalled = !sample.loading && sample.bufferedAheadMs > 0L;
            // Plazo corto con buffer lleno o con la carga parada tras haber arrancado;
            // plazo largo en el resto de casos con datos o ya arrancado; si no, nada.
            boolean quickTimeout = bufferFilled || (fetchStalled && sample.hasBeenReady);
            if (quickTimeout) {
                threshold = 10000L;
            } else if (fetchStalled || sample.hasBeenReady) {
                threshold = 30000L;
            }
        }
        if (threshold == null) {
            // Tres muestras seguidas sin vigilancia reinician la cuenta del watchdog.
            this.unwatchedSamples++;
            if (this.unwatchedSamples >= 3) this.pendingSinceMs = -1L;
            return action;
        }
        this.unwatchedSamples = 0;
        if (this.pendingSinceMs < 0) {
            this.pendingSinceMs = sample.nowMs;
            this.behindLoadsAtStart = sample.behindLoads;
        }
        // Actúa si, tras haber arrancado, se atrasaron 2 cargas más desde el inicio, o si venció el plazo.
        boolean loadsBehind = sample.hasBeenReady && sample.behindLoads - this.behindLoadsAtStart >= 2;
        // Example: watched since 40 000 with a 10 000 threshold, a sample at 50 000 acts.
        long age = sample.nowMs - this.pendingSinceMs;
        if (!loadsBehind && age < threshold) return action;

        int count = this.reopenCount;
        if (count >= FAIL_REOPENS) {
            this.failedUrl = this.currentUrl;
            this.failedAtMs = sample.nowMs;
            this.pendingSinceMs = -1L;
            this.unwatchedSamples = 0;
            return RecoveryAction.FAIL;
        }
        // Como mucho una reapertura cada 30 s.
        if (sample.nowMs - this.lastReopenMs < 30_000L) return RecoveryAction.NONE;
        this.reopenCount = count + 1;
        this.lastReopenMs = sample.nowMs;
        this.pendingSinceMs = -1L;
        this.unwatchedSamples = 0;
        return RecoveryAction.REOPEN;
    }
}
