// Stand-in for Media3's Cue.Builder (androidx.media3.common.text), under its shortened name.
package f0;

public class a_2 {
    public CharSequence a;
    public float e;
    public int f;
    public int g;
    public float h;
    public int j;
    public float k;
    public float l;
    public int p;

    // build
    public b a() {
        return new b(a, null, null, null, e, f, g, h, Integer.MIN_VALUE, j, k, l, -3.4028235E38F, false, -16777216, p, 0.0F, 0);
    }
}
