// Stand-in for Media3's androidx.media3.exoplayer.source.MediaLoadData.
package app.media.source;

public class LoadData {
}
