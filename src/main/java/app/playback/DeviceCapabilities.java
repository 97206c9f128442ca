/*
 * Probes the platform decoder list and the display and builds a JSONObject with sorted,
 * de-duplicated video and audio MIME types, the largest supported H.264/HEVC height, the highest
 * instance count per video type, HDR names and a fixed container list. Decoders are scanned one
 * supported type at a time, and each type feeds up to three accumulators. FFmpeg-decodable audio
 * types are added afterwards. A capability query that throws is ignored, so that decoder only adds
 * nothing to the count or height.
 */
package app.playback;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Range;
import android.view.Display;

import androidx.media3.decoder.ffmpeg.FfmpegLibrary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * Reúne en JSON los tipos de vídeo y audio decodificables, la altura máxima de
 * H.264/HEVC, las instancias máximas por tipo, los tipos HDR de la pantalla y
 * los contenedores.
 */
public abstract class DeviceCapabilities {
    /**
     * Candidate types offered to FFmpeg. Only those that FfmpegLibrary.supportsFormat accepts
     * reach the "audio" list.
     */
    public static final List AUDIO_MIME_TYPES = CollectionsKt.listOf(new String[]{"audio/ac3", "audio/eac3", "audio/eac3-joc", "audio/vnd.dts", "audio/vnd.dts.hd", "audio/true-hd", "audio/mpeg-L2", "audio/mpeg", "audio/flac", "audio/alac"});
    /**
     * Written unchanged under "containers" and not probed on the device.
     */
    public static final List CONTAINER_FORMATS = CollectionsKt.listOf(new String[]{"hls", "dash", "mpegts", "mp4", "mkv", "webm"});

    public static JSONObject getDeviceCapabilities(Display display) throws JSONException {
        // TreeSets sort the types and keep each one once, even when several decoders report it.
        TreeSet videoCodecs = new TreeSet();
        TreeSet audioCodecs = new TreeSet();
        // Keyed by lowercase video MIME. It holds the largest instance count that any hardware
        // decoder of that type reports.
        TreeMap maxInstances = new TreeMap();
        MapsKt.putAll(maxInstances, new Pair[0]);
        MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        int maxHeight = 0;
        for (MediaCodecInfo mediaCodecInfo : codecInfos) {
            // Encoders are skipped, so only decoding support is reported.
            if (!mediaCodecInfo.isEncoder()) {
                String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                int typeCount = supportedTypes.length;
                int typeIndex = 0;
                while (typeIndex < typeCount) {
                    String mimeType = supportedTypes[typeIndex];
                    // Lowercased with Locale.ROOT so matching ignores case and device locale. The
                    // unmodified mimeType is still what is passed to getCapabilitiesForType.
                    String mime = mimeType.toLowerCase(Locale.ROOT);
                    if (kotlin.text.StringsKt.startsWith(mime, "video/", false)) {
                        // Every video decoder, software included, counts for the "video" list.
                        // Only the instance count is filtered by decoder name and by API 23 or
                        // newer.
                        videoCodecs.add(mime);
                        // Solo decodificadores por hardware: se excluyen los de software de Google/Android.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String name = mediaCodecInfo.getName();
                            if (!kotlin.text.StringsKt.startsWith(name, "OMX.google.", false) && !kotlin.text.StringsKt.startsWith(name, "c2.android.", false)) {
                                Integer max = null;
                                try {
                                    max = Integer.valueOf(mediaCodecInfo.getCapabilitiesForType(mimeType).getMaxSupportedInstances());
                                } catch (Throwable error) {
                                    kotlin.ResultKt.createFailure(error);
                                    max = null;
                                }
                                // A null max, from a throwing query, leaves the map unchanged for
                                // this decoder.
                                if (max != null) {
                                    int intValue = max.intValue();
                                    Integer current = (Integer) maxInstances.get(mime);
                                    // Takes the maximum, not the sum. Two hardware decoders
                                    // reporting 4 and 16 for video/avc give 16.
                                    maxInstances.put(mime, Math.max(current != null ? current.intValue() : 0, intValue));
                                }
                            }
                        }
                        // The height comes from H.264 and HEVC decoders of any vendor, including
                        // software ones.
                        if (mime.equals("video/avc") || mime.equals("video/hevc")) {
                            Integer supportedHeight = null;
                            try {
                                MediaCodecInfo.VideoCapabilities videoCapabilities = mediaCodecInfo.getCapabilitiesForType(mimeType).getVideoCapabilities();
                                if (videoCapabilities != null) {
                                    Range<Integer> supportedHeights = videoCapabilities.getSupportedHeights();
                                    if (supportedHeights != null) {
                                        supportedHeight = supportedHeights.getUpper();
                                    }
                                }
                            } catch (Throwable error) {
                                kotlin.ResultKt.createFailure(error);
                            }
                            if (supportedHeight != null) {
                                // maxHeight stays 0 when no such decoder reports a height range.
                                maxHeight = Math.max(maxHeight, supportedHeight.intValue());
                            }
                        }
                    } else if (kotlin.text.StringsKt.startsWith(mime, "audio/", false)) {
                        audioCodecs.add(mime);
                    }
                    typeIndex++;
                }
            }
        }
        // Con FFmpeg disponible se suman los tipos de audio que su extensión decodifica.
        if (FfmpegLibrary.isAvailable()) {
            ArrayList ffmpegAudio = new ArrayList();
            Iterator iterator = AUDIO_MIME_TYPES.iterator();
            while (iterator.hasNext()) {
                Object mimeObj = iterator.next();
                if (FfmpegLibrary.supportsFormat((String) mimeObj)) {
                    ffmpegAudio.add(mimeObj);
                }
            }
            int size = ffmpegAudio.size();
            int index = 0;
            while (index < size) {
                Object obj = ffmpegAudio.get(index);
                index++;
                audioCodecs.add((String) obj);
            }
        }
        // Keys are video, audio, maxHeight and maxInstances. hdr and containers are added on
        // return.
        JSONObject capabilities = new JSONObject().put("video", new JSONArray(CollectionsKt.toList(videoCodecs))).put("audio", new JSONArray(CollectionsKt.toList(audioCodecs))).put("maxHeight", maxHeight).put("maxInstances", new JSONObject(maxInstances));
        // Below API 24 this stays empty and "hdr" becomes an empty array.
        Collection hdrTypes = CollectionsKt.emptyList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
            int[] supportedHdrTypes = hdrCapabilities != null ? hdrCapabilities.getSupportedHdrTypes() : null;
            if (supportedHdrTypes != null && supportedHdrTypes.length != 0) {
                // Both branches produce boxed Integers, which the loop below reads through Number.
                if (supportedHdrTypes.length == 1) {
                    hdrTypes = CollectionsKt.listOf(supportedHdrTypes[0]);
                } else {
                    int hdrCount = supportedHdrTypes.length;
                    ArrayList hdrList = new ArrayList(hdrCount);
                    for (int index = 0; index < supportedHdrTypes.length; index++) {
                        hdrList.add(Integer.valueOf(supportedHdrTypes[index]));
                    }
                    hdrTypes = hdrList;
                }
            }
            ArrayList hdrNames = new ArrayList();
            Iterator it = hdrTypes.iterator();
            while (it.hasNext()) {
                int hdrType = ((Number) it.next()).intValue();
                // Known types become names and any other type is dropped. A display reporting
                // HDR10 and HLG gives ["hdr10", "hlg"] in the reported order.
                String hdrName = hdrType != Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION ? hdrType != Display.HdrCapabilities.HDR_TYPE_HDR10 ? hdrType != Display.HdrCapabilities.HDR_TYPE_HLG ? hdrType != Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS ? null : "hdr10plus" : "hlg" : "hdr10" : "dolby_vision";
                if (hdrName != null) {
                    hdrNames.add(hdrName);
                }
            }
            hdrTypes = hdrNames;
        }
        return capabilities.put("hdr", new JSONArray(hdrTypes)).put("containers", new JSONArray(CONTAINER_FORMATS));
    }
}
