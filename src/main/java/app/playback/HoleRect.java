/*
 * Immutable value that bundles a CssBox, the numbers vw, vh and dpr, a visibility flag, a FitMode
 * and an optional clip box, with value-based equals, hashCode and toString. clip may be null, and
 * both equals and hashCode handle that case. box is not checked, so hashCode throws
 * NullPointerException if box is null.
 */
package app.playback;

public final class HoleRect {

    public final CssBox box;

    public final double vw;

    public final double vh;

    public final double dpr;

    public final boolean visible;

    public final FitMode fit;

    public final CssBox clip;

    public HoleRect(CssBox box, double vw, double vh, double dpr, boolean visible, FitMode fit, CssBox clip) {
        this.box = box;
        this.vw = vw;
        this.vh = vh;
        this.dpr = dpr;
        this.visible = visible;
        this.fit = fit;
        this.clip = clip;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HoleRect)) {
            return false;
        }
        HoleRect holeRect = (HoleRect) obj;
        // Intrinsics.areEqual is null-safe, so two null clips count as equal. The doubles go
        // through Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.box, holeRect.box) || Double.compare(this.vw, holeRect.vw) != 0 || Double.compare(this.vh, holeRect.vh) != 0 || Double.compare(this.dpr, holeRect.dpr) != 0 || this.visible != holeRect.visible || this.fit != holeRect.fit || !kotlin.jvm.internal.Intrinsics.areEqual(this.clip, holeRect.clip)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hash = Double.hashCode(this.dpr) + ((Double.hashCode(this.vh) + ((Double.hashCode(this.vw) + (this.box.hashCode() * 31)) * 31)) * 31);
        // Folds the fields in declaration order with multiplier 31. The flag adds 1231 or 1237, as
        // Boolean.hashCode does, and a null clip adds 0.
        return ((this.fit.hashCode() + (((hash * 31) + (this.visible ? 1231 : 1237)) * 31)) * 31) + (this.clip == null ? 0 : this.clip.hashCode());
    }

    public final String toString() {
        return "HoleRect(box=" + this.box + ", vw=" + this.vw + ", vh=" + this.vh + ", dpr=" + this.dpr + ", visible=" + this.visible + ", fit=" + this.fit + ", clip=" + this.clip + ")";
    }
}
