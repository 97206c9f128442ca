package androidx.emoji2.text;

/**
 * A merged class; each caller uses one role. As Chromium's OnColorChangedListener it is told the
 * colour the colour picker reports, through A; the engine's colour chooser overrides A.
 */
public class n_2 {
    // onColorChanged
    public void A(int color) {
    }
}
