/*
 * Adapts a DataSource to java.io.InputStream. The source is opened with the stored DataSpec on the
 * first read, or earlier through open. Every read goes straight to the source, and the end of
 * input becomes -1.
 */
package media.datasource;

import androidx.media3.common.util.Assertions;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.common.C;


import java.io.InputStream;
import java.io.InterruptedIOException;

public final class DataSourceInputStream
        extends InputStream {
    public final DataSource dataSource;
    public final DataSpec dataSpec;
    /**
     * Once this is true, reads fail the state assertion.
     */
    public boolean closed = false;
    public boolean opened = false;
    public final byte[] singleByteBuffer = new byte[1];

    public DataSourceInputStream(DataSource dataSource, DataSpec dataSpec) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
    }

    public final void open()
            throws DataSourceException, InterruptedIOException {
        // The guard stops repeated open calls from reopening the source.
        if (!opened) {
            dataSource.open(dataSpec);
            opened = true;
        }
    }

    @Override
    public void close()
            throws DataSourceException {
        // Repeated close calls reach the source only once.
        if (!closed) {
            dataSource.close();
            closed = true;
        }
    }

    @Override
    public int read()
            throws DataSourceException, InterruptedIOException {
        // Masking with 255 makes byte 0xFF return 255 rather than -1, which keeps -1 for end of
        // stream.
        return read(singleByteBuffer, 0, 1) == -1 ? -1 : singleByteBuffer[0] & 255;
    }

    @Override
    public int read(byte[] buffer)
            throws DataSourceException, InterruptedIOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length)
            throws DataSourceException, InterruptedIOException {
        // Reading after close throws IllegalStateException from the assertion.
        Assertions.checkState(!closed);
        open();
        int bytesRead = dataSource.read(buffer, offset, length);
        // Maps the media3 end-of-input code to the InputStream convention of -1.
        return bytesRead == C.RESULT_END_OF_INPUT ? -1 : bytesRead;
    }
}
