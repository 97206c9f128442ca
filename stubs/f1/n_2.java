// Stand-in for Media3's androidx.media3.extractor.Extractor.
package f1;

public interface n_2 {
}
