// Stand-in for Media3's androidx.media3.extractor.text.webvtt.WebvttCueInfo.
package l2;

public class c_2 {
    public long b;

    public long c;
}
