// Stand-in for Media3's androidx.media3.extractor.BinarySearchSeeker.TimestampSearchResult.
package f1;

public class h_2 {
    public static h_2 d;

    public h_2(int p0, long p1, long p2) {
    }
}
