// Stand-in for Media3's androidx.media3.extractor.BinarySearchSeeker.TimestampSeeker.
package f1;

public interface i_2 {
    h_2 b(o_2 p0, long p1);

    void g();
}
