// Stand-in for Media3's LegacySubtitleUtil.toCuesWithTiming.
package s4;

public class d_2 {
    public static void b0(c2.d_2 p0, c2.m_2 p1, androidx.media3.common.util.Consumer p2) {
    }
}
