package app.playback;

/**
 * Tipo de carga: apertura, playlist o segmento.
 */
public enum LoadKind {
    /**
     * LoadKindSwitchMap maps PLAYLIST to 1, SEGMENT to 2 and OPEN to 3.
     */
    OPEN, PLAYLIST, SEGMENT
}
