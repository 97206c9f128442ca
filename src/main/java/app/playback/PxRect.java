/*
 * Immutable integer rectangle given by its four edges, with width and height derived from them and
 * value equality over all four edges.
 */
package app.playback;

public final class PxRect {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public PxRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Height is bottom minus top, so it is negative when bottom lies above top. For example, top
     * 10 and bottom 50 give 40.
     */
    public final int height() {
        return bottom - top;
    }

    public final int width() {
        return right - left;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PxRect)) {
            return false;
        }
        PxRect other = (PxRect) o;
        if (left != other.left) {
            return false;
        }
        if (top != other.top) {
            return false;
        }
        if (right != other.right) {
            return false;
        }
        return bottom == other.bottom;
    }

    @Override
    public final int hashCode() {
        // The edges are folded in the order left, top, right, bottom with multiplier 31. For
        // example, edges (1,2,3,4) give ((31+2)*31+3)*31+4 = 31810.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public final String toString() {
        return "PxRect(left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ")";
    }
}
