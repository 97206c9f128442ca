// Stand-in for Media3's androidx.media3.extractor.text.Subtitle.
package c2;

public interface d_2 {
}
