// Stand-in for Media3's androidx.media3.common.text.Cue.
package text;

public class Cue {
    public CharSequence text;

    public android.text.Layout.Alignment textAlignment;

    public android.text.Layout.Alignment multiRowAlignment;

    public android.graphics.Bitmap bitmap;

    public float line;

    public int lineAnchor;

    public float position;

    public int positionAnchor;

    public int textSizeType;

    public float textSize;

    public float size;

    public float bitmapHeight;

    public boolean windowColorSet;

    public int windowColor;

    public int verticalType;

    public float shearDegrees;

    public int zIndex;

    /**
     * Ignores every argument and leaves the fields at their defaults, while Media3's Cue stores
     * them.
     */
    public Cue(CharSequence p0, android.text.Layout.Alignment p1, android.text.Layout.Alignment p2, android.graphics.Bitmap p3, float p4, int p5, int p6, float p7, int p8, int p9, float p10, float p11, float p12, boolean p13, int p14, int p15, float p16, int p17) {
    }
}
