/*
 * Contract for a byte source that is opened with a DataSpec, read through ByteReader and then
 * closed. It also supports transfer listeners and exposes the response headers and the URI.
 */
package media.datasource;

import android.net.Uri;
import androidx.media3.datasource.DataSourceException;

import playback.ByteReader;

import java.io.InterruptedIOException;
import java.util.Map;

public interface DataSource
        extends ByteReader {
    void addTransferListener(TransferListener transferListener);

    void close()
            throws DataSourceException;

    Map getResponseHeaders();

    Uri getUri();

    /**
     * Returns a long, and can fail with a data source error or with an interruption.
     */
    long open(
            DataSpec dataSpec
    )
            throws DataSourceException, InterruptedIOException;
}
