/*
 * Immutable box in CSS coordinates with position x, y and size w, h, compared and hashed by the
 * exact bit patterns of its four doubles.
 */
package app.playback;

/**
 * Caja en coordenadas CSS: posición (x, y) y tamaño (w, h).
 */
public final class CssBox {
    public final double x;
    public final double y;
    public final double w;
    public final double h;

    public CssBox(double x, double y, double w, double h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CssBox)) return false;
        CssBox cssBox = (CssBox) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits hashing below.
        return Double.compare(this.x, cssBox.x) == 0 && Double.compare(this.y, cssBox.y) == 0 && Double.compare(this.w, cssBox.w) == 0 && Double.compare(this.h, cssBox.h) == 0;
    }

    @Override
    public final int hashCode() {
        long xBits = Double.doubleToLongBits(this.x);
        // Each double folds to an int by XORing its high and low 32 bits, and the running total is
        // multiplied by 31 before the next field is added. For example, x = 0.0 has all-zero bits,
        // so hashX is 0.
        int hashX = ((int) (xBits ^ (xBits >>> 32))) * 31;
        long yBits = Double.doubleToLongBits(this.y);
        int hashY = (hashX + ((int) (yBits ^ (yBits >>> 32)))) * 31;
        long wBits = Double.doubleToLongBits(this.w);
        int hashW = (hashY + ((int) (wBits ^ (wBits >>> 32)))) * 31;
        long hBits = Double.doubleToLongBits(this.h);
        return hashW + ((int) (hBits ^ (hBits >>> 32)));
    }

    @Override
    public final String toString() {
        return "CssBox(x=" + this.x + ", y=" + this.y + ", w=" + this.w + ", h=" + this.h + ")";
    }
}
