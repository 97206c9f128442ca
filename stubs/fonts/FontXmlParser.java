// Stand-in for androidx.core's androidx.core.content.res.FontResourcesParserCompat.
package fonts;

public class FontXmlParser {
    public static FontFamily parse(org.xmlpull.v1.XmlPullParser p0, android.content.res.Resources p1) throws org.xmlpull.v1.XmlPullParserException, java.io.IOException {
        return null;
    }
}
