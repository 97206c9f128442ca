// Stand-in for Media3's androidx.media3.extractor.text.Subtitle.
package c2;

public interface d_2 {
    // getEventTimeCount
    default int G() {
        return 0;
    }

    // getNextEventTimeIndex
    default int e(long timeUs) {
        return -1;
    }

    // getEventTime
    default long m(int index) {
        return 0;
    }

    // getCues
    default java.util.List y(long timeUs) {
        return java.util.Collections.emptyList();
    }
}
