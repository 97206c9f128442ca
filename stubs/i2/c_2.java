// Stand-in for Media3's TtmlNode (androidx.media3.extractor.text.ttml), under its shortened name.
package i2;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class c_2 {
    /** The region id. */
    public String h;

    // getImages
    public void g(long timeUs, String regionId, List images) {
    }

    // traverseForText
    public void i(long timeUs, boolean descendsPNode, String regionId, Map regionOutputs) {
    }

    // traverseForStyle
    public void h(long timeUs, Map globalStyles, Map regionMap, String regionId, Map regionOutputs) {
    }

    // getEventTimes
    public void d(TreeSet out, boolean descendsPNode) {
    }
}
