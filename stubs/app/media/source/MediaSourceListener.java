// Stand-in for Media3's androidx.media3.exoplayer.source.MediaSourceEventListener.
package app.media.source;

/**
 * This method is abstract here, whereas Media3 gives this listener's callbacks empty defaults.
 */
public interface MediaSourceListener {
    void onLoadData(int p0, Object p1, androidx.media3.exoplayer.source.MediaLoadData p2);
}
