// Stand-in for Media3's androidx.media3.extractor.text.SubtitleParser.OutputOptions.
package c2;

public class m_2 {
}
