// Stand-in for two Media3 pieces merged under one name: DefaultExtractorsFactory's extension constructor supplier and an analytics event lambda.
package b1;

public class m_2 {
    public m_2(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime p0, Object p1, int p2) {
    }

    public java.lang.reflect.Constructor d() throws ClassNotFoundException {
        return null;
    }
}
