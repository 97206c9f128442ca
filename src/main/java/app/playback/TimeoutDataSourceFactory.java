/*
 * Builds data sources that each wrap a new source from the OkHttp factory in a TimeoutDataSource,
 * with the limit picked by mode on every call.
 */
package app.playback;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;

public final class TimeoutDataSourceFactory implements DataSource.Factory {

    /**
     * Set once at construction, so every source from this factory gets the same limit.
     */
    public final int mode;

    public final OkHttpDataSource.Factory upstream;

    public TimeoutDataSourceFactory(OkHttpDataSource.Factory upstream, int mode) {
        this.mode = mode;
        this.upstream = upstream;
    }

    @Override
    public final DataSource createDataSource() {
        // Mode 0 wraps the upstream source with a 20000 timeout, and every other mode gets 120000.
        switch (this.mode) {
            case 0:
                return new TimeoutDataSource(this.upstream.createDataSource(), 20000);
            default:
                return new TimeoutDataSource(this.upstream.createDataSource(), 120000);
        }
    }
}
