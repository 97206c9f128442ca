package app.playback;

/** Tipo de stream: HLS, DASH o progresivo. */
public enum MediaKind {
    HLS, DASH, PROGRESSIVE
}
