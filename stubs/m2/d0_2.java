// Stand-in for Media3's androidx.media3.extractor.ts.TsExtractor.
package m2;

public class d0_2 {
    public android.util.SparseArray h;

    public int n;

    public int a;
}
