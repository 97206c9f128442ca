package app.stream;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.hls.HlsDataSourceFactory;

import app.playback.LiveSkip;
import app.playback.LoadRequest;
import app.playback.RequestBuilder;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The HLS data sources of one load: playlists through the short-deadline factory, segments through
 * the long one. A live source's media segment that answers an HTTP error is skipped: the skip is
 * reported and the segment reads as empty, so playback goes on with the next one.
 */
public final class HlsRequestSource implements HlsDataSourceFactory {
    public final RequestBuilder requests;
    public final LoadRequest request;
    public final LiveSkip skip;

    public HlsRequestSource(RequestBuilder requests, LoadRequest request, LiveSkip skip) {
        this.requests = requests;
        this.request = request;
        this.skip = skip;
    }

    @Override
    public DataSource createDataSource(int dataType) {
        if (dataType == C.DATA_TYPE_MANIFEST) return ((DataSource.Factory) requests.url).createDataSource();
        DataSource source = ((DataSource.Factory) requests.headers).createDataSource();
        return request.live && dataType == C.DATA_TYPE_MEDIA ? new Skipping(source, skip) : source;
    }

    /** A segment source that turns an HTTP error into an empty segment, except for init segments. */
    static final class Skipping implements DataSource {
        final DataSource upstream;
        final LiveSkip skip;
        boolean skipped;

        Skipping(DataSource upstream, LiveSkip skip) {
            this.upstream = upstream;
            this.skip = skip;
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
            upstream.addTransferListener(transferListener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            skipped = false;
            try {
                return upstream.open(dataSpec);
            } catch (HttpDataSource.InvalidResponseCodeException e) {
                if (skip.initSegmentUrls.contains(dataSpec.uri.toString())) throw e;
                upstream.close();
                skipped = true;
                skip.callback.invoke(e.responseCode, e.getMessage());
                return 0;
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return skipped ? C.RESULT_END_OF_INPUT : upstream.read(buffer, offset, length);
        }

        @Override
        public Uri getUri() {
            return upstream.getUri();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return upstream.getResponseHeaders();
        }

        @Override
        public void close() throws IOException {
            if (!skipped) upstream.close();
            skipped = false;
        }
    }
}
