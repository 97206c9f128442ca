package splash;

/**
 * Easing curve from (0,0) to (1,1). The fields hold control x1, y1 and x2, and the second control
 * y is fixed at 1.
 */
public final class CubicBezier {
    public final float controlX1;
    public final float controlY1;
    public final float controlX2;

    public CubicBezier(float controlX1, float controlY1, float controlX2) {
        this.controlX1 = controlX1;
        this.controlY1 = controlY1;
        this.controlX2 = controlX2;
    }

    // One coordinate of a cubic Bezier curve running from 0 to 1 with the given inner control values
    public static float bezier(float t, float a1, float a2) {
        float f = 1.0f - t;
        return (t * t * t) + ((3.0f * f * t * t * a2) + (3.0f * f * f * t * a1));
    }

    // Finds the curve parameter for the given x by bisection and returns the matching y
    public final float solveProgress(float progress) {
        // Inputs outside 0..1 are clamped to the ends.
        if (progress <= 0.0f) {
            return 0.0f;
        }
        if (progress >= 1.0f) {
            return 1.0f;
        }
        float value = progress;
        float min = 0.0f;
        float max = 1.0f;
        int iteration = 0;
        while (true) {
            float controlY1 = this.controlY1;
            // Bisection stops after 24 halvings. It relies on x rising with t, which holds while
            // both x controls lie in 0..1.
            if (iteration >= 24) {
                return bezier(value, controlY1, 1.0f);
            }
            float error = bezier(value, this.controlX1, this.controlX2) - progress;
            // Stops once x is within 1e-5 of the target.
            if (Math.abs(error) < 1.0E-5f) {
                return bezier(value, controlY1, 1.0f);
            }
            if (error > 0.0f) {
                max = value;
            } else {
                min = value;
            }
            value = (min + max) / 2.0f;
            iteration++;
        }
    }
}
