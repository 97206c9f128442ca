/*
 * Computes the SplashFrame for any moment of the 1400 ms splash timeline. Four overlapping phases,
 * each eased through a CubicBezier, drive the fade and growth of the X, its move into place, the
 * reveal of logoGo and the reveal of the bar.
 */
package splash;

import app.core2.CloseUtil;

public abstract class SplashAnimations {
    public static final CubicBezier xCurve;
    public static final CubicBezier placeCurve;
    public static final SplashFrame initialFrame;

    static {
        xCurve = new CubicBezier(0.2f, 0.8f, 0.2f);
        placeCurve = new CubicBezier(0.3f, 0.0f, 0.1f);
        // initialFrame equals frameAt(1400): every part fully shown, X scale 1, and goShift 0.
        initialFrame = new SplashFrame(1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f);
    }

    // Linear progress of elapsed within [start, end], clamped to 0..1
    public static float progressBetween(long elapsed, long start, long end) {
        // E.g. elapsed 500 in [300, 750] gives 200 / 450 ≈ 0.44; times before start clamp to 0 and
        // times after end clamp to 1.
        return CloseUtil.clamp((float) (elapsed - start) / ((float) (end - start)), 0.0f, 1.0f);
    }

    // State of every logo part at the given time, in milliseconds, of the 1400 ms animation
    public static SplashFrame frameAt(long elapsed) {
        float xProgress = progressBetween(elapsed, 0L, 300L);
        float xCurved = xCurve.solveProgress(xProgress);
        float placeProgress = progressBetween(elapsed, 300L, 750L);
        float placeCurved = placeCurve.solveProgress(placeProgress);
        float revealProgress = progressBetween(elapsed, 700L, 1250L);
        float revealCurved = xCurve.solveProgress(revealProgress);
        float barProgress = progressBetween(elapsed, 1100L, 1400L);
        float barCurved = xCurve.solveProgress(barProgress);
        // The X grows from 1.25 × 0.92 = 1.15 up to 1.25 while it fades in, then shrinks back to 1
        // as it moves into place.
        float xGrowScale = 1.25f * (0.92f + 0.07999998f * xCurved);
        float xScale = xGrowScale + (1.0f - xGrowScale) * placeCurved;
        // logoGo is fully opaque 183 ms into its 550 ms reveal.
        float goAlpha = Math.min(1.0f, progressBetween(elapsed, 700L, 883L));
        float xAlpha = xCurved;
        float goReveal = revealCurved;
        float goShift = 1.0f - revealCurved;
        // The bar is fully opaque 75 ms into its 300 ms reveal.
        float barAlpha = Math.min(1.0f, progressBetween(elapsed, 1100L, 1175L));
        float barReveal = barCurved;
        return new SplashFrame(xAlpha, xScale, placeCurved, goAlpha, goReveal, goShift, barAlpha, barReveal);
    }
}
