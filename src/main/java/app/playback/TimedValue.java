package app.playback;

/**
 * Guarda un valor fijo (`baseTime`) y otro (`lastTime`) que se actualiza
 * después; `lastTime` es volatile para poder leerlo desde otros hilos.
 */
public final class TimedValue {
    public final long baseTime;
    /**
     * Only lastTime changes after construction; baseTime is final.
     */
    public volatile long lastTime;

    public TimedValue(long baseTime) {
        this.baseTime = baseTime;
    }
}
