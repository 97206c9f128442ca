/*
 * Decides whether the device has an H.264 decoder that can play a stream described by an "avc1."
 * codecs string. parseAvcProfile turns the string's profile and level bytes into MediaCodec
 * constants. isDecoderSupported walks the regular codec list, checks each AVC decoder's size and
 * rate, then compares its advertised profile-level pairs using profileRank. The answer leans
 * toward true: it is true when the device lists no AVC decoder, when any exception occurs, and
 * when the string cannot be parsed but a decoder passes the size check.
 */
package app.media2;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecList;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;

public final class AvcCodecSupport {
    public static final AvcCodecSupport INSTANCE = new AvcCodecSupport();

    public static final HashMap cache = new HashMap();

    // level_idc de la cadena "avc1." -> nivel comparado con CodecProfileLevel.level
    public static final Object AVC_LEVELS = MapsKt.mapOf(
            new Pair(10, CodecProfileLevel.AVCLevel1),
            new Pair(11, CodecProfileLevel.AVCLevel11),
            new Pair(12, CodecProfileLevel.AVCLevel12),
            new Pair(13, CodecProfileLevel.AVCLevel13),
            new Pair(20, CodecProfileLevel.AVCLevel2),
            new Pair(21, CodecProfileLevel.AVCLevel21),
            new Pair(22, CodecProfileLevel.AVCLevel22),
            new Pair(30, CodecProfileLevel.AVCLevel3),
            new Pair(31, CodecProfileLevel.AVCLevel31),
            new Pair(32, CodecProfileLevel.AVCLevel32),
            new Pair(40, CodecProfileLevel.AVCLevel4),
            new Pair(41, CodecProfileLevel.AVCLevel41),
            new Pair(42, CodecProfileLevel.AVCLevel42),
            new Pair(50, CodecProfileLevel.AVCLevel5),
            new Pair(51, CodecProfileLevel.AVCLevel51),
            new Pair(52, CodecProfileLevel.AVCLevel52)
    );

    /**
     * Returns a (profile constant, level constant) pair, or null. The first six hex digits after
     * "avc1." hold the profile byte, a skipped constraint byte and the level byte. For example,
     * "avc1.64001f" gives 0x64 = 100, which maps to AVCProfileHigh, and 0x1f = 31, which maps to
     * AVCLevel31.
     */
    public static Pair parseAvcProfile(String codecs) {
        // The search is case-sensitive and finds only the first "avc1.". Anything after the six
        // digits, such as a following codec, is ignored.
        int prefixIndex = StringsKt.indexOf(codecs, "avc1.", 0, false);
        String profileHex;
        if (prefixIndex == -1) {
            profileHex = "";
        } else {
            profileHex = codecs.substring(prefixIndex + 5, codecs.length());
        }
        // Fewer than six characters after the prefix, or no prefix at all, yields null.
        if (profileHex.length() >= 6) {
            Integer profileIdc = StringsKt.toIntOrNull(profileHex.substring(0, 2), 16);
            if (profileIdc == null) {
                return null;
            }
            Integer levelIdc = StringsKt.toIntOrNull(profileHex.substring(4, 6), 16);
            if (levelIdc == null) {
                return null;
            }
            int profileValue;
            // Only profile bytes 66, 77, 88 and 100 are recognised. Any other profile returns
            // null, and isDecoderSupported then skips the profile check.
            switch (profileIdc.intValue()) {
                case 66:
                    profileValue = CodecProfileLevel.AVCProfileBaseline;
                    break;
                case 77:
                    profileValue = CodecProfileLevel.AVCProfileMain;
                    break;
                case 88:
                    profileValue = CodecProfileLevel.AVCProfileExtended;
                    break;
                case 100:
                    profileValue = CodecProfileLevel.AVCProfileHigh;
                    break;
                default:
                    return null;
            }
            // A level byte missing from the table, such as 0x1b = 27, makes the whole result null.
            Integer level = (Integer) ((Map) AvcCodecSupport.AVC_LEVELS).get(levelIdc);

            return level != null
                    ? new Pair(profileValue, level)
                    : null;
        } else {
            return null;
        }
    }

    /**
     * Argument order is width, codecs, height, frameRate. Returns true as soon as one AVC decoder
     * passes both the size and the profile checks.
     */
    public static boolean isDecoderSupported(int width, String codecs, int height, int frameRate) {
        try {
            Pair profile = AvcCodecSupport.parseAvcProfile(codecs);
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();

            // hay al menos un decodificador AVC, aunque no cumpla los requisitos
            boolean avcDecoderFound = false;
            int codecCount = codecInfos.length;

            for (int codecIndex = 0; codecIndex < codecCount; codecIndex++) {
                MediaCodecInfo info = codecInfos[codecIndex];

                if (info.isEncoder()) {
                    continue;
                }

                String[] types = info.getSupportedTypes();

                for (int i = 0; i < types.length; i++) {
                    if (!StringsKt.equals(types[i], "video/avc", true)) {
                        continue;
                    }
                    MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType("video/avc");
                    MediaCodecInfo.VideoCapabilities video = caps.getVideoCapabilities();
                    avcDecoderFound = true;

                    // The size check is skipped when video capabilities are absent or either
                    // dimension is not positive. If the check fails, the loop moves on to the next
                    // codec.
                    if (video != null && width > 0 && height > 0 && !video.areSizeAndRateSupported(width, height, frameRate)) {
                        break;
                    }

                    // Without a parsed profile or advertised levels, the first decoder that passes
                    // the size check is accepted.
                    if (profile == null || caps.profileLevels.length == 0) {
                        return true;
                    }

                    MediaCodecInfo.CodecProfileLevel[] levels = caps.profileLevels;
                    // An entry matches when its profile rank is at least the requested rank and
                    // its level constant is at least the requested one. For example, a
                    // Main/Level31 request accepts a High/Level4 entry but rejects
                    // Baseline/Level51, because Baseline's rank 1 is below Main's rank 2.
                    for (int j = 0; j < levels.length; j++) {
                        if (profileRank(levels[j].profile) < profileRank(((Number) profile.getFirst()).intValue())) {
                            continue;
                        }

                        if (levels[j].level >= ((Number) profile.getSecond()).intValue()) {
                            return true;
                        }
                    }
                    // No profile-level entry of this decoder matched, so the search continues with
                    // the next codec.
                    break;
                }
            }
            // Reached only when no decoder was accepted. The result is false if at least one AVC
            // decoder was examined, and true if the device lists none.
            return !avcDecoderFound;
        } catch (Exception exception) {
            return true;
        }
    }

    /**
     * Rango de un perfil AVC tal como aparece en {@code MediaCodecInfo.CodecProfileLevel.profile}.
     * @return rango del perfil o 0 si no se reconoce.
     */
    public static int profileRank(int profile) {
        // Requests from parseAvcProfile always rank 1 to 3, so an advertised profile that ranks 0
        // can never satisfy one.
        switch (profile) {
            case CodecProfileLevel.AVCProfileBaseline:
            case CodecProfileLevel.AVCProfileConstrainedBaseline:
                return 1;

            case CodecProfileLevel.AVCProfileMain:
            case CodecProfileLevel.AVCProfileExtended:
                return 2;

            case CodecProfileLevel.AVCProfileHigh:
            case CodecProfileLevel.AVCProfileConstrainedHigh:
                return 3;

            case CodecProfileLevel.AVCProfileHigh10:
            case CodecProfileLevel.AVCProfileHigh422:
            case CodecProfileLevel.AVCProfileHigh444:
                return 4;

            default:
                return 0;
        }
    }
}
