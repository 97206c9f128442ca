// Stand-in for Media3's androidx.media3.extractor.text.Subtitle (the same thing as c2.d_2, under readable member names).
package subtitle;

public interface CueTrack extends c2.d_2 {
    long getValueAt(int p0);

    int size();

    int findSyncIndex(long p0);

    java.util.List getCues(long p0);
}
