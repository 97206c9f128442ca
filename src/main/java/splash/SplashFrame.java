/*
 * Immutable value describing one moment of the splash animation. It holds the opacity, scale and
 * placement of logoX, the opacity, reveal and slide of logoGo, and the opacity and reveal of
 * logoRaya. Equality checks each field with Float.compare, and the hash folds all eight fields in
 * declaration order with multiplier 31.
 */
package splash;

public final class SplashFrame {
    public final float xAlpha;
    /**
     * 1 is natural size; frameAt moves it from 1.15 up to 1.25 and back to 1.
     */
    public final float xScale;
    /**
     * At 0 the X's pivot sits at the container centre; at 1 the X rests at its own place.
     */
    public final float xPlace;
    public final float goAlpha;
    /**
     * Fraction of the span from the left edge to the right side that logoGo shows; 1 or more
     * removes its clip.
     */
    public final float goReveal;
    /**
     * At 1 logoGo is shifted left by 5.6% of the container width; at 0 it stays in place.
     */
    public final float goShift;
    public final float barAlpha;
    public final float barReveal;

    public SplashFrame(float xAlpha, float xScale, float xPlace, float goAlpha, float goReveal, float goShift, float barAlpha, float barReveal) {
        this.xAlpha = xAlpha;
        this.xScale = xScale;
        this.xPlace = xPlace;
        this.goAlpha = goAlpha;
        this.goReveal = goReveal;
        this.goShift = goShift;
        this.barAlpha = barAlpha;
        this.barReveal = barReveal;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SplashFrame)) {
            return false;
        }
        SplashFrame other = (SplashFrame) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with the floatToIntBits hash.
        if (Float.compare(this.xAlpha, other.xAlpha) != 0) {
            return false;
        }
        if (Float.compare(this.xScale, other.xScale) != 0) {
            return false;
        }
        if (Float.compare(this.xPlace, other.xPlace) != 0) {
            return false;
        }
        if (Float.compare(this.goAlpha, other.goAlpha) != 0) {
            return false;
        }
        if (Float.compare(this.goReveal, other.goReveal) != 0) {
            return false;
        }
        if (Float.compare(this.goShift, other.goShift) != 0) {
            return false;
        }
        if (Float.compare(this.barAlpha, other.barAlpha) != 0) {
            return false;
        }
        return Float.compare(this.barReveal, other.barReveal) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.barReveal) + ((Float.floatToIntBits(this.barAlpha) + ((Float.floatToIntBits(this.goShift) + ((Float.floatToIntBits(this.goReveal) + ((Float.floatToIntBits(this.goAlpha) + ((Float.floatToIntBits(this.xPlace) + ((Float.floatToIntBits(this.xScale) + (Float.floatToIntBits(this.xAlpha) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Frame(xAlpha=" + this.xAlpha + ", xScale=" + this.xScale + ", xPlace=" + this.xPlace + ", goAlpha=" + this.goAlpha + ", goReveal=" + this.goReveal + ", goShift=" + this.goShift + ", barAlpha=" + this.barAlpha + ", barReveal=" + this.barReveal + ")";
    }
}
