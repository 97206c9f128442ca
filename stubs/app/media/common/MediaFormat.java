// Stand-in for Media3's androidx.media3.common.Format.
package app.media.common;

public class MediaFormat {
}
