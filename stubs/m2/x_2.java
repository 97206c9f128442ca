// Stand-in for Media3's androidx.media3.extractor.ts.PsDurationReader.
package m2;

public class x_2 {
    public static long c(g0.t_2 p0) {
        return 0;
    }
}
