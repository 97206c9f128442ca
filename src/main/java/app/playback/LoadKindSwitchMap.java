/*
 * Maps each LoadKind ordinal to a case number (PLAYLIST 1, SEGMENT 2, OPEN 3).
 */
package app.playback;

/**
 * Tabla de correspondencia de [LoadKind] para los switch sobre él.
 */
public abstract class LoadKindSwitchMap {
    public static final int[] $SwitchMap$app$playback$LoadKind;

    static {
        // Sized by values(), so any kind that is not assigned keeps 0.
        int[] map = new int[LoadKind.values().length];
        try {
            map[LoadKind.PLAYLIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[LoadKind.SEGMENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[LoadKind.OPEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$playback$LoadKind = map;
    }
}
