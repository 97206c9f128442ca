package app.playback;

import android.net.Uri;
import android.os.SystemClock;

import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Map;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;

/**
 * Envoltura de otro origen de datos que aborta la lectura con
 * [SocketTimeoutException] cuando el transfer supera un plazo total contado
 * desde open().
 */
public final class TimeoutDataSource implements DataSource {
    public final DataSource upstream;
    /* Plazo total en ms, contado desde la última llamada a open(). */
    public final int deadlineMs;
    public long startedAtMs;
    public DataSpec currentSpec;

    @Override
    public Map getResponseHeaders() {
        // Always empty; the upstream headers are not passed through.
        return Collections.emptyMap();
    }

    public TimeoutDataSource(DataSource upstream, int deadlineMs) {
        this.upstream = upstream;
        this.deadlineMs = deadlineMs;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Restarting the clock here gives each open() its full deadline, even when the instance is
        // reused.
        startedAtMs = SystemClock.elapsedRealtime();
        currentSpec = dataSpec;
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // El plazo se cuenta desde open(), no desde la última lectura.
        long elapsed = SystemClock.elapsedRealtime() - startedAtMs;
        // Example: with a 15 000 ms deadline and open() at 100 000, a read at 115 001 throws even
        // while bytes are still arriving.
        if (elapsed > deadlineMs) {
            throw new HttpDataSource.HttpDataSourceException(
                    new SocketTimeoutException("plazo total de " + deadlineMs + " ms"), currentSpec, 2002, 2);
        }
        return upstream.read(buffer, offset, length);
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }
}
