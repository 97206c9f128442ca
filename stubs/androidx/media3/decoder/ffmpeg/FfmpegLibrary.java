// Stand-in for Media3's androidx.media3.decoder.ffmpeg.FfmpegLibrary (media3-decoder-ffmpeg is not served): its native library is absent, so it is unavailable.
package androidx.media3.decoder.ffmpeg;

public final class FfmpegLibrary {
    public static boolean isAvailable() {
        return false;
    }

    public static boolean supportsFormat(String mimeType) {
        return false;
    }
}
