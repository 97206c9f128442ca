package app.playback;

/**
 * How a player is shown: PREVIEW is a small muted-style preview (8 s buffer, video up to 540p, no
 * text tracks, no audio focus); FULL is the full-size player that collapses the others' video.
 */
public enum StreamProfile {
    PREVIEW,
    FULL
}
