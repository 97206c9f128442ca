package app.playback;

import android.net.Uri;
import android.os.SystemClock;

import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Map;

import media.datasource.DataSource;
import media.datasource.DataSpec;
import media.datasource.TransferListener;

/**
 * Envoltura de otro origen de datos que aborta la lectura con
 * [SocketTimeoutException] cuando el transfer supera un plazo total contado
 * desde open().
 */
public final class TimeoutDataSource implements DataSource {
    public final j0.a_2 upstream;
    /* Plazo total en ms, contado desde la última llamada a open(). */
    public final int deadlineMs;
    public long startedAtMs;
    public DataSpec currentSpec;

    @Override
    public Map getResponseHeaders() {
        // Always empty; the upstream headers are not passed through.
        return Collections.emptyMap();
    }

    public TimeoutDataSource(j0.a_2 upstream, int todoTiempo) {
        this.upstream = upstream;
        deadlineMs = todoTiempo;
    }

    @Override
    public long open(DataSpec dataSpec) throws i0.l_2 {
        // Restarting the clock here gives each open() its full deadline, even when the instance is
        // reused.
        startedAtMs = SystemClock.elapsedRealtime();
        currentSpec = dataSpec;
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws i0.l_2 {
        // El plazo se cuenta desde open(), no desde la última lectura.
        long elapsed = SystemClock.elapsedRealtime() - startedAtMs;
        // Example: with a 15 000 ms deadline and open() at 100 000, a read at 115 001 throws even
        // while bytes are still arriving.
        if (elapsed > deadlineMs) {
            if (currentSpec == null) {
                new DataSpec(Uri.EMPTY, 1, null, Collections.EMPTY_MAP, 0L, -1L, null, 0);
            }
            throw new i0.l_2(2002, 2,
                    new SocketTimeoutException("plazo total de " + deadlineMs + " ms"));
        }
        return upstream.read(buffer, offset, length);
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public void close() {
        upstream.close();
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }
}
