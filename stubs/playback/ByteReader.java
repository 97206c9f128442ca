// Stand-in for Media3's androidx.media3.common.DataReader.
package playback;

public interface ByteReader {
    int read(byte[] p0, int p1, int p2) throws androidx.media3.datasource.DataSourceException;
}
