// Stand-in for two things merged under one name: Media3's LegacySubtitleUtil.toCuesWithTiming and Kotlin's roundToInt.
package s4;

public class d_2 {
    public static void b0(c2.d_2 p0, c2.m_2 p1, g0.f_2 p2) {
    }

    public static int Y(float value) {
        return kotlin.math.MathKt.roundToInt(value);
    }
}
