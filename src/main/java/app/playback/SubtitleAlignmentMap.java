/*
 * Builds, once at class load, a table from each Layout.Alignment ordinal to a case number for
 * switch statements: normal maps to 1, center to 2, opposite to 3, and any other alignment to 0.
 */
package app.playback;

import android.text.Layout;

/** Índices para los switch sobre alineaciones de texto. */
public abstract class SubtitleAlignmentMap {
    public static final int[] LAYOUT_ALIGNMENT_CASES;

    static {
        int[] cueAlignmentCases = new int[LoadKind.values().length];
        try {
            cueAlignmentCases[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cueAlignmentCases[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cueAlignmentCases[0] = 3;
        } catch (NoSuchFieldError e) {}
        int[] layoutAlignmentCases = new int[Layout.Alignment.values().length];
        // Each entry sits in its own try, so a constant missing at run time leaves only its own
        // slot at 0.
        try {
            layoutAlignmentCases[Layout.Alignment.ALIGN_NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            layoutAlignmentCases[Layout.Alignment.ALIGN_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            layoutAlignmentCases[Layout.Alignment.ALIGN_OPPOSITE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        LAYOUT_ALIGNMENT_CASES = layoutAlignmentCases;
    }
}
