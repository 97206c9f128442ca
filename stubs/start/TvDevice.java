// Stand-in for a TV's media hardware in Robolectric: an H.264 and an AAC decoder, and a SurfaceView whose holder hands out a valid Surface.
package start;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The shadow of every SurfaceView (declare it with {@code @Config(shadows = TvDevice.class)}):
 * its holder's Surface sits on a SurfaceTexture, so a player renders to it. {@link #installDecoders}
 * registers the decoders, inside the sandbox and before the activity is built.
 */
@Implements(SurfaceView.class)
public class TvDevice extends ShadowSurfaceView {
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        private final Surface surface = new Surface(new SurfaceTexture(0));

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, realView.getWidth(), realView.getHeight());
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public static void installDecoders() {
        CodecProfileLevel[] avcLevels = new CodecProfileLevel[3];
        int[] profiles = {CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCProfileMain, CodecProfileLevel.AVCProfileHigh};
        for (int i = 0; i < avcLevels.length; i++) {
            avcLevels[i] = new CodecProfileLevel();
            avcLevels[i].profile = profiles[i];
            avcLevels[i].level = CodecProfileLevel.AVCLevel42;
        }
        CodecProfileLevel aacLevel = new CodecProfileLevel();
        aacLevel.profile = CodecProfileLevel.AACObjectLC;
        // The video decoder hands each frame on as it came; the player renders it to the surface.
        install("OMX.tv.avc.decoder", MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080),
                avcLevels, new int[] {CodecCapabilities.COLOR_FormatYUV420Flexible}, (in, out) -> out.put(in));
        // The audio decoder turns each AAC frame into its 1024 samples of 16-bit PCM, silent.
        install("OMX.tv.aac.decoder", MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 8),
                new CodecProfileLevel[] {aacLevel}, null, new ShadowMediaCodec.CodecConfig.Codec() {
                    private int frameBytes;

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        frameBytes = 1024 * 2 * format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }

                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        if (!in.hasRemaining()) return;
                        in.position(in.limit());
                        out.put(new byte[frameBytes]);
                    }
                });
        // Media3 looks the decoders up anew.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    private static void install(String name, MediaFormat format, CodecProfileLevel[] levels, int[] colorFormats,
            ShadowMediaCodec.CodecConfig.Codec codec) {
        CodecCapabilities capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setProfileLevels(levels).setColorFormats(colorFormats).build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name)
                .setIsVendor(true).setIsHardwareAccelerated(true).setCapabilities(capabilities).build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(256 << 10, 256 << 10, codec));
    }
}
