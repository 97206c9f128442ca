/*
 * Immutable value that pairs a visibility flag and a scale with two PxRect values, frame and
 * video, and compares, hashes and prints them field by field. Neither rectangle is null-checked,
 * so equals and hashCode throw NullPointerException on an instance whose frame or video is null.
 */
package app.playback;

public final class HoleLayout {

    public final boolean visible;

    public final PxRect frame;

    public final PxRect video;

    public final double scale;

    public HoleLayout(boolean visible, PxRect frame, PxRect video, double scale) {
        this.visible = visible;
        this.frame = frame;
        this.video = video;
        this.scale = scale;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HoleLayout) {
                HoleLayout holeLayout = (HoleLayout) obj;
                // Double.compare makes two NaN scales equal and tells 0.0 apart from -0.0, which
                // matches what Double.hashCode does.
                if (this.visible == holeLayout.visible && this.frame.equals(holeLayout.frame) && this.video.equals(holeLayout.video) && Double.compare(this.scale, holeLayout.scale) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Standard 31-multiplier hash; 1231 and 1237 are the values Boolean.hashCode gives for
        // true and false.
        return Double.hashCode(this.scale) + ((this.video.hashCode() + ((this.frame.hashCode() + ((this.visible ? 1231 : 1237) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "HoleLayout(visible=" + this.visible + ", frame=" + this.frame + ", video=" + this.video + ", scale=" + this.scale + ")";
    }
}
