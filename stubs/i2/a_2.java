// Stand-in for Media3's DeleteTextSpan (androidx.media3.extractor.text.ttml), under its shortened name.
package i2;

public final class a_2 {
}
