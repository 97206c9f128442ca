/*
 * Reads trimmed lines, serves subtitle cues and event times, decides load-retry delays, writes
 * transport-stream sample data, describes player tracks as JSON, probes for a stream extractor,
 * reads styled attributes and fonts, tracks codecs for loudness control and collapses secondary
 * players. All this state lives in three untyped fields, and each constructor fills them with the
 * layout one of these roles expects; each method casts them to the types its role needs. Some
 * roles keep state across calls: hasNextLine caches a lookahead line that nextLine consumes,
 * getRetryDelayMsFor and onLoadTaskConcluded share a per-task failure map guarded by its own lock,
 * initialize must run before writeSampleData, and probeExtractor keeps the chosen extractor so
 * later probes skip sniffing. getTracksJson depends on key lists that persist between calls, so
 * the track ids it hands out stay stable.
 */
package app.media;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import kotlin.collections.CollectionsKt;
import app.collections.FunctionAdapter;
import kotlin.collections.MapsKt;

import app.core2.CloseUtil;

import app.media2.TrailerStreams;

import app.playback.CallbackAdapter;
import app.playback.LoadKind;
import app.playback.LoadEventTracker;
import app.playback.StreamPlayer;
import app.playback.PlayerValueSupplier;
import app.playback.RequestBuilder;
import app.playback.RetryPolicy;
import app.playback.StreamProfile;

import app.reader.CueEntry;

import app.stream.Comparing;
import app.stream.DispatchCallback;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import androidx.media3.exoplayer.mediacodec.LoudnessCodecController.LoudnessParameterUpdateListener;
import audio.LoudnessCallback;
import audio.LoudnessControllers;

import collect.ArrayBackedList;
import collect.CollectUtils;
import collect.ImmutableList;
import collect.ListBuilder;
import com.google.common.collect.UnmodifiableListIterator;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;

import compat.FontCallback;

import controller.Controller;
import controller.ControllerCallback;


import errors.ParserException;

import events.ILib;

import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.ExtractorRegistry;
import extractor.TrackOutput;

import androidx.core.content.res.FontResourcesParserCompat.FamilyResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat;
import fonts.ResourceHelper;

import functions.MappingFunction;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;

import media.datasource.DataSource;
import androidx.media3.datasource.DataSourceException;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import kotlin.ranges.IntRange;
import kotlin.ranges.IntProgressionIterator;


import store.Store;

import strings.TextJoiner;

import androidx.media3.extractor.text.Subtitle;

import tasks.CallbackRunnable;

import text.Cue;

import ts.SectionReader;
import ts.TrackIdGenerator;

import typeface.TypefaceFactory;


import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Assertions;
import util.MemoryCache;
import util.TimestampAdjuster;
import util.Util;

/**
 * Implements the retry policy, subtitle and section reader contracts on one object; only the
 * contract that matches the field layout chosen at construction can be used on a given instance.
 */
public class TrackHolder extends SectionReader implements LoadErrorHandlingPolicy, Subtitle {

    // The fields hold different objects depending on the constructor that built this instance.
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * The meaning of kind picks the field layout. Case 3 prepares the track-id lists for
     * getTracksJson, case 13 requires a Looper on the calling thread, case 16 prepares the codec
     * set for the loudness methods, and any other value prepares the item list and two sets used
     * by collapseOthers.
     */
    public TrackHolder(int kind)
    {
        switch (kind)
        {
            case 3:
                {
                    // The two lists gather the audio and text track keys. indexOfTrackKey only
                    // appends to them, so an id handed out by getTracksJson keeps its meaning
                    // across later calls.
                    this.primary = new ArrayList<>();
                    this.secondary = new ArrayList<>();
                    List noQualities = CollectionsKt.emptyList();
                    Map noGroups = MapsKt.emptyMap();
                    // getTracksJson replaces tertiary on every call, so this initial value is only
                    // seen before the first call.
                    this.tertiary = new androidx.emoji2.text.w_2(noGroups, noGroups, null, noQualities, 2);
                    return;
                }
            case 13:
                {
                    Looper looper = Looper.myLooper();
                    // A thread without a Looper, such as a plain worker thread, is rejected before
                    // any field is set.
                    if (looper == null) {
                        throw new IllegalStateException();
                    }
                    new Handler(looper);
                    this.primary = new ILib();
                    this.secondary = new Store(0);
                    this.tertiary = new HashMap<>();
                    return;
                }
            case 16:
                {
                    LoudnessParameterUpdateListener listener = LoudnessParameterUpdateListener.DEFAULT;
                    this.primary = new HashSet<>();
                    // tertiary stays null here until createLoudnessController creates a
                    // controller, so removeCodec must cope with a null controller.
                    this.secondary = listener;
                    return;
                }
            default:
                // Both sets are LinkedHashSets, so iteration follows insertion order;
                // collapseOthers adds each collapsed player to secondary and never removes any.
                this.primary = new ArrayList<>();
                this.secondary = new LinkedHashSet<>();
                this.tertiary = new LinkedHashSet<>();
                return;
        }
    }

    /**
     * The map goes from task id to failure counts. It is shared by getRetryDelayMsFor and
     * onLoadTaskConcluded.
     */
    public TrackHolder(PlayerValueSupplier isBackground, CallbackAdapter kindOf)
    {
        // The supplier yields a Boolean and the adapter maps a load data type to a LoadKind;
        // getRetryDelayMsFor passes both to RetryPolicy.computeRetryDelay on every failure.
        this.primary = isBackground;
        this.secondary = kindOf;
        // In the shown code the failure map is touched only inside blocks synchronized on the map
        // itself.
        this.tertiary = new HashMap<>();
    }

    /**
     * Fills any layout directly, for example the cue list, cue time pairs and event times read by
     * getCues, getEventTime and getNextEventTimeIndex.
     */
    public TrackHolder(Object primary, Object secondary, Object tertiary)
    {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Leaves tertiary null; getController and getFont create their object there lazily on first
     * use.
     */
    public TrackHolder(Object primary, Object secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }

    public TrackHolder(String mimeType)
    {
        Format.Builder builder = new Format.Builder();
        // The container type is fixed to MPEG-TS whatever sample type is given; initialize later
        // publishes this format, and writeSampleData replaces it when the timestamp offset
        // changes.
        builder.setContainerMimeType(MimeTypes.normalizeMimeType("video/mp2t"));
        builder.setSampleMimeType(MimeTypes.normalizeMimeType(mimeType));
        this.primary = builder.build();
    }

    public TrackHolder(ArrayDeque pendingLines, BufferedReader reader)
    {
        // Queued lines are handed out before anything is read from the reader; tertiary is the
        // one-line lookahead and starts null.
        this.secondary = pendingLines;
        this.primary = reader;
    }

    /**
     * Leaves every field null, the state probeExtractor needs before its first call so that
     * sniffing runs.
     */
    public TrackHolder()
    {
    }

    /**
     * The mojo Message role (primary holds the bytes, secondary the handles): the message read as a
     * header and a payload (asServiceMessage).
     */
    public org.chromium.mojo.bindings.ServiceMessage asServiceMessage()
    {
        return new org.chromium.mojo.bindings.ServiceMessage(this);
    }

    /**
     * Fills the lookahead in tertiary only when it is empty, so repeated calls without nextLine
     * consume nothing. A queued line is taken as is, even if blank; lines from the reader are
     * trimmed and blank ones skipped. With reader lines "  a ", "" and "b", the first call stores
     * "a" and returns true.
     */
    public boolean hasNextLine() throws IOException
    {
        ArrayDeque pendingLines = (ArrayDeque) this.secondary;
        if (((String) this.tertiary) == null)
        {
            if (!pendingLines.isEmpty()) {
                this.tertiary = pendingLines.poll();
                return true;
            }
            String line;
            do
            {
                // At end of stream tertiary is left null, so a later call tries the reader again
                // and returns false again.
                line = ((BufferedReader) this.primary).readLine();
                this.tertiary = line;
                if (line == null) {
                    return false;
                }
                line = line.trim();
                this.tertiary = line;
            } while (line.isEmpty());
        }
        return true;
    }

    public String nextLine() throws IOException {
        if (!hasNextLine()) {
            throw new NoSuchElementException();
        }
        String line = (String) this.tertiary;
        // Clearing the lookahead makes the next hasNextLine fetch a new line instead of returning
        // the same one.
        this.tertiary = null;
        return line;
    }

    /**
     * Builds one track entry for getTracksJson from the format of a single track in the group; id
     * is the stable key index, not a position in the group.
     */
    public static JSONObject trackToJson(int id, Tracks.Group trackGroup, boolean isText) throws JSONException {
        Iterator iterator = CloseUtil.range(0, trackGroup.length).iterator();
        Object selected;
        int trackIndex;
        int selectionFlags;
        Format format;

        // Use the first selected track of the group, or the first track if none is selected.
        do {
            IntProgressionIterator rangeIterator = (IntProgressionIterator) iterator;
            if (!rangeIterator.hasNext()) {
                selected = null;
                break;
            }
            selected = rangeIterator.next();
        } while (!trackGroup.isTrackSelected(((Number) selected).intValue()));
        // A null here means no track in the group is selected, so track 0 describes the group.
        Integer formatIndex = (Integer) selected;
        if (formatIndex != null) {
            trackIndex = formatIndex.intValue();
        } else {
            trackIndex = 0;
        }

        format = trackGroup.getTrackFormat(trackIndex);
        selectionFlags = format.selectionFlags;
        int roleFlags = format.roleFlags;
        JSONObject root = new JSONObject();
        root.put("id", id);
        String label = format.label;
        if (label == null)
        {
            // A missing label becomes an empty string, so every entry has a "name".
            label = "";
        }

        root.put("name", label);

        String lang = format.language;
        if (lang != null)
        {
            // Empty and "und" languages count as unknown, so "lang" is left out instead of being
            // written as a code.
            boolean valid = !lang.isEmpty() && !lang.equals("und");
            lang = valid ? lang : null;
            if (lang != null)
            {
                root.put("lang", lang);
            }
        }

        if ((roleFlags & C.ROLE_FLAG_DESCRIBES_VIDEO) != 0) {
            root.put("characteristics", "public.accessibility.describes-video");
        }

        // Channel counts are written only for audio entries, and as strings; an unset count is
        // left out.
        if (!isText)
        {
            int channelCount = format.channelCount;
            if (channelCount != Format.NO_VALUE)
            {
                root.put("channels", String.valueOf(channelCount));
            }
        }

        if ((selectionFlags & C.SELECTION_FLAG_FORCED) != 0)
        {
            root.put("forced", true);
        }

        if ((selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0)
        {
            root.put("isDefault", true);
        }

        // Only text entries can be marked as captions, and only when their role flags hit this
        // mask.
        if (isText && (roleFlags & 1088) != 0)
        {
            root.put("kind", "captions");
        }

        return root;
    }

    /**
     * Reads the sorted event-time array from tertiary; an index outside the array fails the
     * argument checks with an IllegalArgumentException.
     */
    @Override
    public long getEventTime(int index) {
        long[] times = (long[]) this.tertiary;
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < times.length);
        return times[index];
    }

    /**
     * Drops the failure counts for a finished load under the same lock getRetryDelayMsFor uses, so
     * a reused task id starts again from zero.
     */
    @Override
    public void onLoadTaskConcluded(long loadTaskId) {
        synchronized ((HashMap) this.tertiary) {
            ((HashMap) this.tertiary).remove(Long.valueOf(loadTaskId));
        }
    }

    @Override
    public int getEventTimeCount() {
        return ((long[]) this.tertiary).length;
    }

    /**
     * Expands a parsed template: primary holds the literal pieces, secondary the placeholder kinds
     * and tertiary a format string per placeholder. Kind 1 inserts str, kind 2 bw2, kind 3 np and
     * kind 4 currentTime; other kinds insert nothing. With pieces ["seg-", ".ts"], kinds [3],
     * formats ["%05d"] and np 7, the result is "seg-00007.ts".
     */
    public String formatTemplate(String str, long bw2, int np, long currentTime) {
        ArrayList pieces = (ArrayList) this.primary;
        ArrayList formats = (ArrayList) this.tertiary;
        ArrayList kinds = (ArrayList) this.secondary;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kinds.size(); i++) {
            sb.append((String) pieces.get(i));
            if (((Integer) kinds.get(i)).intValue() == 1) {
                sb.append(str);
            } else if (((Integer) kinds.get(i)).intValue() == 2) {
                // Locale.US keeps digits and separators the same on every device locale.
                sb.append(String.format(Locale.US, (String) formats.get(i), Long.valueOf(bw2)));
            } else if (((Integer) kinds.get(i)).intValue() == 3) {
                sb.append(String.format(Locale.US, (String) formats.get(i), Integer.valueOf(np)));
            } else if (((Integer) kinds.get(i)).intValue() == 4) {
                sb.append(String.format(Locale.US, (String) formats.get(i), Long.valueOf(currentTime)));
            }
        }
        // The piece after the last placeholder is appended here, so pieces must hold one more
        // entry than kinds.
        sb.append((String) pieces.get(kinds.size()));
        return sb.toString();
    }

    /**
     * Maps a group to a stable index in keys, appending a new key when the group has not been
     * seen. The key joins the group id, first format id, language, label and sample MIME type with
     * "|", for example "1|a1|en|English|audio/mp4a-latm"; groups whose parts all match share one
     * index.
     */
    public static int indexOfTrackKey(ArrayList keys, Tracks.Group groupInfo) {
        String key;
        String[] parts = new String[5];
        TrackGroup group = groupInfo.getMediaTrackGroup();
        Format format = group.getFormat(0);
        parts[0] = group.id;
        parts[1] = format.id;
        parts[2] = format.language;
        parts[3] = format.label;
        parts[4] = format.sampleMimeType;

        key = CollectionsKt.joinToString(CollectionsKt.listOf(parts), "|", "", "", -1, "...", null);
        // Keys are never removed, so an index stays valid even after its group disappears from the
        // track list.
        int index = keys.indexOf(key);
        if (index >= 0) {
            return index;
        }
        keys.add(key);
        // A new key gets the next free index, equal to the list size before the append.
        return keys.size() - 1;
    }

    /**
     * Builds the track description: audio and text arrays keyed by stable ids, video qualities,
     * and the currently selected audio, text and quality ids. Audio keys come from primary and
     * text keys from secondary, and a snapshot of the sorted groups is left in tertiary.
     */
    public JSONObject getTracksJson(Tracks tracks, Integer selectedQuality) {
        try {
            LinkedHashMap audioGroups = new LinkedHashMap<>();
            LinkedHashMap textGroups = new LinkedHashMap<>();
            Iterator groupIt = tracks.getGroups().iterator();
            Object selectedText = null;
            Tracks.Group videoGroup = null;
            // Sort groups that have a supported track by type; for video only the largest group is kept.
            while (groupIt.hasNext()) {
                Tracks.Group groupInfo = (Tracks.Group) groupIt.next();
                IntRange range = CloseUtil.range(0, groupInfo.length);
                // Groups with no tracks are skipped.
                if (range.isEmpty()) {
                    continue;
                }
                Iterator trackIt = range.iterator();
                while (true) {
                    IntProgressionIterator rangeIterator = (IntProgressionIterator) trackIt;
                    if (!rangeIterator.hasNext()) {
                        break;
                    }
                    int trackIndex = rangeIterator.nextInt();
                    // The inner loop looks for the first track the player can handle; a group with
                    // none is ignored, and a group with one is classified once and left by the
                    // break.
                    if (groupInfo.getTrackSupport(trackIndex) != C.FORMAT_HANDLED) {
                        continue;
                    }
                    int type = groupInfo.getType();
                    // Groups of any other type are dropped without a key.
                    if (type != C.TRACK_TYPE_AUDIO) {
                        if (type != C.TRACK_TYPE_VIDEO) {
                            if (type != C.TRACK_TYPE_TEXT) {
                                break;
                            }
                            textGroups.put(indexOfTrackKey((ArrayList) this.secondary, groupInfo), groupInfo);
                            break;
                        }
                        // With the <= check a later video group replaces the kept one only when it
                        // has more tracks, so on a tie the earlier group stays.
                        if (videoGroup != null && groupInfo.length <= videoGroup.length) {
                            break;
                        }
                        videoGroup = groupInfo;
                        break;
                    }
                    audioGroups.put(indexOfTrackKey((ArrayList) this.primary, groupInfo), groupInfo);
                    break;
                }
            }
            List qualities;
            // qualities lists the indexes of handled tracks in the video group; with four tracks
            // of which track 2 is unsupported it becomes [0, 1, 3].
            if (videoGroup != null) {
                IntRange range = CloseUtil.range(0, videoGroup.length);
                ArrayList supported = new ArrayList<>();
                qualities = supported;
                Iterator videoTrackIt = range.iterator();
                while (true) {
                    IntProgressionIterator rangeIterator = (IntProgressionIterator) videoTrackIt;
                    if (!rangeIterator.hasNext()) {
                        break;
                    }
                    Object next = rangeIterator.next();
                    int trackIndex = ((Number) next).intValue();
                    if (videoGroup.getTrackSupport(trackIndex) != C.FORMAT_HANDLED) {
                        continue;
                    }
                    supported.add(next);
                }
            } else {
                qualities = CollectionsKt.emptyList();
            }
            this.tertiary = new androidx.emoji2.text.w_2(audioGroups, textGroups, videoGroup, qualities, 2);
            JSONObject result = new JSONObject();
            JSONArray audioArray = new JSONArray();
            // Copying into a TreeMap orders the arrays by id rather than by the order of groups in
            // tracks.
            Iterator audioIt = new TreeMap(audioGroups).entrySet().iterator();
            while (audioIt.hasNext()) {
                Map.Entry entry = (Map.Entry) audioIt.next();
                Integer key = (Integer) entry.getKey();
                Tracks.Group value = (Tracks.Group) entry.getValue();
                audioArray.put(trackToJson(key, value, false));
            }
            result.put("audio", audioArray);
            JSONArray textArray = new JSONArray();
            Iterator textIt = new TreeMap(textGroups).entrySet().iterator();
            while (textIt.hasNext()) {
                Map.Entry entry = (Map.Entry) textIt.next();
                Integer key = (Integer) entry.getKey();
                Tracks.Group value = (Tracks.Group) entry.getValue();
                textArray.put(trackToJson(key, value, true));
            }
            result.put("text", textArray);
            JSONArray qualityArray = new JSONArray();
            int noQuality = -1;
            if (videoGroup != null) {
                // Quality ids are positions in qualities, not track indexes: with qualities [0, 1,
                // 3], track 3 is reported as id 2.
                int qualityId = 0;
                Iterator qualityIt = qualities.iterator();
                while (qualityIt.hasNext()) {
                    Object next = qualityIt.next();
                    int nextId = qualityId + 1;
                    Format format = videoGroup.getTrackFormat(((Number) next).intValue());
                    JSONObject quality = new JSONObject().put("id", qualityId);
                    int height = format.height;
                    // An unset height, which is negative, is reported as 0.
                    if (height < 0) {
                        height = 0;
                    }
                    JSONObject withHeight = quality.put("height", height);
                    int bitrate = format.bitrate;
                    // Bitrate falls back to the peak and then the average bitrate, and to 0 when
                    // all three are unset.
                    if (bitrate == Format.NO_VALUE) {
                        bitrate = format.peakBitrate;
                        if (bitrate == Format.NO_VALUE) {
                            bitrate = format.averageBitrate;
                            if (bitrate == Format.NO_VALUE) {
                                bitrate = 0;
                            }
                        }
                    }
                    qualityArray.put(withHeight.put("bitrate", bitrate));
                    qualityId = nextId;
                }
            }
            result.put("qualities", qualityArray);
            Set audioEntries = audioGroups.entrySet();
            Iterator audioEntryIt = audioEntries.iterator();
            Object selectedAudio;
            // Takes the first selected audio group in discovery order; when none is selected
            // "audioId" is left out entirely.
            while (true) {
                if (audioEntryIt.hasNext()) {
                    selectedAudio = audioEntryIt.next();
                    if (((Tracks.Group) ((Map.Entry) selectedAudio).getValue()).isSelected()) {
                        break;
                    }
                } else {
                    selectedAudio = null;
                    break;
                }
            }
            Map.Entry audioEntry = (Map.Entry) selectedAudio;
            if (audioEntry != null) {
                Object key = audioEntry.getKey();
                result.put("audioId", ((Number) key).intValue());
            }
            Set textEntries = textGroups.entrySet();
            Iterator textEntryIt = textEntries.iterator();
            while (textEntryIt.hasNext()) {
                Object candidate = textEntryIt.next();
                if (((Tracks.Group) ((Map.Entry) candidate).getValue()).isSelected()) {
                    selectedText = candidate;
                    break;
                }
            }
            Map.Entry textEntry = (Map.Entry) selectedText;
            Integer textKey;
            int textId;
            // Unlike audio, a missing text selection is reported as -1.
            if (textEntry != null && (textKey = (Integer) textEntry.getKey()) != null) {
                textId = textKey;
            } else {
                textId = -1;
            }
            result.put("textId", textId);
            // Maps the given track index to its quality id; -1 when none is given or the track is
            // not in qualities. With qualities [0, 1, 3], a selectedQuality of 3 yields 2.
            result.put("qualityId", selectedQuality != null ? qualities.indexOf(Integer.valueOf(selectedQuality.intValue())) : noQuality);
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Classifies the failure, bumps the per-task count for its class and asks RetryPolicy for a
     * delay. Both cause chains are walked from the outer exception inward, so a wrapped timeout or
     * HTTP error is still found.
     */
    @Override
    public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        boolean isConnectionError;
        Integer responseCode;
        Throwable exception = loadErrorInfo.exception;
        long loadTaskId = loadErrorInfo.loadEventInfo.loadTaskId;
        int dataType = loadErrorInfo.mediaLoadData.dataType;
        Throwable cause = exception;
        while (true) {
            if (cause == null) {
                isConnectionError = false;
                break;
            }
            // A timeout counts as a connection error whether it is a raw socket timeout or a
            // DataSourceException whose reason is a connection timeout.
            if (cause instanceof SocketTimeoutException || cause instanceof DataSourceException && ((DataSourceException) cause).reason == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT) {
                isConnectionError = true;
                break;
            }
            cause = cause.getCause();
        }
        while (true) {
            if (exception == null) {
                responseCode = null;
                break;
            }
            // The first HTTP response-code exception in the chain supplies the status; without one
            // responseCode stays null.
            if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
                responseCode = ((HttpDataSource.InvalidResponseCodeException) exception).responseCode;
                break;
            }
            exception = exception.getCause();
        }
        int[] failureCounts;
        // The counts are updated while holding the map's lock, and onLoadTaskConcluded takes the same
        // lock. Slot 0 counts connection failures and slot 1 counts all other failures, both per
        // task id. The counts only grow until onLoadTaskConcluded drops the task.
        synchronized ((HashMap) this.tertiary) {
            HashMap counts = (HashMap) this.tertiary;
            Long taskId = loadTaskId;
            Object value = counts.get(taskId);
            if (value == null) {
                value = new int[2];
                counts.put(taskId, value);
            }
            int[] taskCounts = (int[]) value;
            if (isConnectionError) {
                taskCounts[0]++;
            } else {
                taskCounts[1]++;
            }
            failureCounts = (int[]) value;
        }
        // The policy gets the load kind for this data type, the supplier's Boolean, the HTTP
        // status, the error class and both running counts for this task.
        Long nullableResult = RetryPolicy.computeRetryDelay((LoadKind) ((CallbackAdapter) this.secondary).invoke(dataType), (Boolean) ((PlayerValueSupplier) this.primary).invoke(), responseCode, isConnectionError, failureCounts[0], failureCounts[1]);
        if (nullableResult != null) {
            return nullableResult;
        }
        // A null from the policy becomes C.TIME_UNSET, which Media3 takes as a fatal error that
        // should not be retried.
        return C.TIME_UNSET;
    }

    /**
     * With no cap on retries, giving up is decided only by getRetryDelayMsFor returning
     * C.TIME_UNSET.
     */
    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        return Integer.MAX_VALUE;
    }

    /**
     * A null selection means no track or location is excluded as a fallback after an error.
     */
    @Override
    public LoadErrorHandlingPolicy.FallbackSelection getFallbackSelectionFor(LoadErrorHandlingPolicy.FallbackOptions fallbackOptions, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        return null;
    }

    public static final MediaSource createSource(RequestBuilder requestBuilder, TrackHolder errorPolicy, int id, String url, String kind) {
        // The builder's body field holds the data source factory every request goes through.
        androidx.media3.datasource.DataSource.Factory dataSourceFactory = (androidx.media3.datasource.DataSource.Factory) requestBuilder.body;
        // The media id is the request number; the tag says which half ("video" or "audio") it is.
        MediaItem mediaItem = new MediaItem.Builder().setMediaId(String.valueOf(id)).setUri(Uri.parse(url)).setTag(kind).build();
        // Passing the same policy instance to every source means their failure counts share one
        // map, keyed by load task id.
        return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                .setLoadErrorHandlingPolicy(errorPolicy).createMediaSource(mediaItem);
    }

    /**
     * Must run before writeSampleData: stores the timestamp adjuster, reserves a new track id,
     * opens the track and publishes the format from primary.
     */
    @Override
    public void initialize(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator) {
        this.secondary = timestampAdjuster;
        idGenerator.generateNewId();
        idGenerator.checkInitialized();
        TrackOutput trackOutput = output.track(idGenerator.trackId, 5);
        this.tertiary = trackOutput;
        trackOutput.format((Format) this.primary);
    }

    @Override
    public void writeSampleData(ParsableByteArray byteArray)
    {
        // Fails when initialize has not run, since the adjuster is still null.
        Assertions.checkStateNotNull((TimestampAdjuster) this.secondary);
        String deviceName = Util.DEVICE_NAME;
        TimestampAdjuster adjuster = (TimestampAdjuster) this.secondary;
        long sampleTimeUs;
        // The sample time is the last unadjusted timestamp plus the current offset, or the
        // adjuster's first-sample timestamp before any timestamp has been seen.
        synchronized (adjuster) {
            long lastUnadjustedTimestamp = adjuster.lastUnadjustedTimestamp;
            sampleTimeUs = lastUnadjustedTimestamp != C.TIME_UNSET ? lastUnadjustedTimestamp + adjuster.timestampOffset : adjuster.getFirstSampleTimestamp();
        }

        long timestampOffset = ((TimestampAdjuster) this.secondary).getTimestampOffset();

        // Until both the sample time and the offset are known the payload is dropped rather than
        // written with a wrong time.
        if (sampleTimeUs == C.TIME_UNSET || timestampOffset == C.TIME_UNSET)
        {
            return;
        }
        Format format = (Format) this.primary;
        // The format is republished only when the offset changes, so downstream sees one format
        // per offset value.
        if (timestampOffset != format.subsampleOffsetUs) {
            Format.Builder builder = format.buildUpon();
            builder.setSubsampleOffsetUs(timestampOffset);
            Format offsetFormat = builder.build();
            this.primary = offsetFormat;
            ((TrackOutput) this.tertiary).format(offsetFormat);
        }
        // The whole remaining payload becomes one key-frame sample at sampleTimeUs with offset 0
        // and no encryption data.
        int size = byteArray.bytesLeft();
        ((TrackOutput) this.tertiary).sampleData(size, byteArray);
        ((TrackOutput) this.tertiary).sampleMetadata(sampleTimeUs, C.BUFFER_FLAG_KEY_FRAME, size, 0, null);
    }

    /**
     * Searches the sorted event times in tertiary for the next event at or after timeUs; a result
     * past the last event becomes -1.
     */
    @Override
    public int getNextEventTimeIndex(long timeUs) {
        long[] times = (long[]) this.tertiary;
        int index = Util.binarySearchCeil(times, timeUs, false);
        return index < times.length ? index : -1;
    }

    public long getLength() {
        ExtractorInput input = (ExtractorInput) this.tertiary;
        // Returns the read position of the input made by the last probeExtractor call, or -1
        // before any probe.
        return input != null ? input.position : -1L;
    }

    public void setGradientColors(int[] colors)
    {
        // The drawable gets its own copy, so the caller may change its array later without
        // affecting the background.
        int[] copy = colors.clone();
        GradientDrawable drawable = (GradientDrawable) this.tertiary;
        drawable.setColors(copy);
        ((View) this.primary).setBackground(drawable);
    }

    public void removeCodec(MediaCodec mediaCodec) {
        // The controller is told only about codecs that were registered, and only when one exists.
        if (((HashSet) this.primary).remove(mediaCodec)) {
            LoudnessCodecController loudnessCodecController = (LoudnessCodecController) this.tertiary;
            if (loudnessCodecController != null) {
                loudnessCodecController.removeMediaCodec(mediaCodec);
            }
        }
    }

    /**
     * Returns the cues active at timeUs: cues with an explicit line come first in list order, then
     * the others sorted and stacked. Each cue owns two entries in secondary, a start and an end
     * time.
     */
    @Override
    public List getCues(long timeUs) {
        List list = (List) this.primary;
        ArrayList cues = new ArrayList<>();
        ArrayList unplacedEntries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            long[] times = (long[]) this.secondary;
            int startIndex = i * 2;
            // Cue i is active from secondary[2i] inclusive to secondary[2i+1] exclusive. For
            // example, with times {0, 1000, 500, 2000} and timeUs = 500, both cues are active. With timeUs =
            // 1000, only the second one is.
            if (times[startIndex] <= timeUs && timeUs < times[startIndex + 1]) {
                CueEntry entry = (CueEntry) list.get(i);
                Cue cue = entry.cue;
                // Cues without an explicit line are stacked after sorting.
                if (cue.line == -3.4028235E38f) {
                    unplacedEntries.add(entry);
                } else {
                    cues.add(cue);
                }
            }
        }
        // The comparator fixes the stacking order, so the first entry after sorting gets the first
        // line slot.
        Collections.sort(unplacedEntries, new Comparing(12));
        for (int rank = 0; rank < unplacedEntries.size(); rank++) {
            Cue unplaced = ((CueEntry) unplacedEntries.get(rank)).cue;
            // Each unplaced cue is copied with line -1 - rank and line type 1, so ranks 0, 1 and 2
            // get lines -1, -2 and -3; every other attribute is copied unchanged.
            cues.add(new Cue(unplaced.text, unplaced.textAlignment, unplaced.multiRowAlignment, unplaced.bitmap, -1 - rank, 1, unplaced.lineAnchor, unplaced.position, unplaced.positionAnchor, unplaced.textSizeType, unplaced.textSize, unplaced.size, unplaced.bitmapHeight, unplaced.windowColorSet, unplaced.windowColor, unplaced.verticalType, unplaced.shearDegrees, unplaced.zIndex));
        }
        return cues;
    }

    /**
     * Replaces any existing controller with a new one for the audio session and registers every
     * known codec with it. Codecs the controller refuses are removed from the set, so removeCodec
     * will not pass them to it later.
     */
    public void createLoudnessController(int sessionId) {
        LoudnessCodecController loudnessCodecController = (LoudnessCodecController) this.tertiary;
        if (loudnessCodecController != null) {
            loudnessCodecController.close();
            this.tertiary = null;
        }
        LoudnessCodecController controller = LoudnessControllers.create(sessionId, new LoudnessCallback(this));
        this.tertiary = controller;
        Iterator it = ((HashSet) this.primary).iterator();
        while (it.hasNext()) {
            if (!controller.addMediaCodec((MediaCodec) it.next())) {
                it.remove();
            }
        }
    }

    /**
     * Opens a fresh input at position on every call so getLength tracks the newest read. Once an
     * extractor has been chosen it returns at once, without sniffing or calling init again.
     */
    public void probeExtractor(DataSource dataSource, Uri uri, Map responseHeaders, long position, long inputLength, androidx.media3.extractor.ExtractorOutput output) {
        try {
            ExtractorInput input = new ExtractorInput(dataSource, position, inputLength);
            this.tertiary = input;
            if (((Extractor) this.secondary) != null) {
                return;
            }
            ExtractorRegistry registry = (ExtractorRegistry) this.primary;
            Extractor[] extractors;
            // The registry is locked while the candidate list is built, so concurrent probes read
            // it one at a time.
            synchronized (registry) {
                int[] order = ExtractorRegistry.DEFAULT_ORDER;
                ArrayList candidates = new ArrayList<>(21);
                List contentTypes = (List) responseHeaders.get("Content-Type");
                // Only the first Content-Type header value is used; a missing or empty header
                // gives no MIME-based type.
                int mimeFileType = CloseUtil.fileTypeFromMime(contentTypes != null && !contentTypes.isEmpty() ? (String) contentTypes.get(0) : null);
                if (mimeFileType != -1) {
                    registry.addExtractors(mimeFileType, candidates);
                }
                int uriFileType = CloseUtil.fileTypeFromUri(uri);
                // Candidates come in priority order: the type from the MIME type, then the type
                // from the URI if it differs, then every remaining type in default order. If both
                // give the same type it is added once, at the front.
                if (uriFileType != -1 && uriFileType != mimeFileType) {
                    registry.addExtractors(uriFileType, candidates);
                }
                // The loop reads 21 entries of DEFAULT_ORDER, so the array must hold at least that
                // many.
                for (int i = 0; i < 21; i++) {
                    int type = order[i];
                    if (type != mimeFileType && type != uriFileType) {
                        registry.addExtractors(type, candidates);
                    }
                }
                extractors = (Extractor[]) candidates.toArray(new Extractor[0]);
            }
            int length = extractors.length;
            UnmodifiableListIterator emptyIterator = ImmutableList.EMPTY_ITERATOR;
            CollectUtils.checkNonnegative(length, "expectedSize");
            ListBuilder failures = new ListBuilder(length);
            // A single candidate is used without sniffing, so an unrecognised stream only fails
            // later, when it is read.
            if (extractors.length != 1) {
                // Sniff each extractor in turn until one recognizes the stream.
                for (Extractor extractor : extractors) {
                    try {
                        if (extractor.sniff(input)) {
                            this.secondary = extractor;
                            break;
                        }
                        // Each rejection adds that extractor's sniff failure details, gathered
                        // alongside the error message below.
                        failures.add(extractor.getSniffFailureDetails());
                    } catch (EOFException unused) {
                        // Not enough data for this extractor; try the next one.
                    } finally {
                        // Sniffing may only peek, never consume. After each attempt, either an
                        // extractor has been chosen or the read position is still at position. Resetting
                        // peekPosition lets the next extractor peek from the start again.
                        Assertions.checkState(((Extractor) this.secondary) != null || input.position == position);
                        input.peekPosition = 0;
                    }
                }
                // When no extractor matched, the error names every candidate so the message shows
                // what was tried.
                if (((Extractor) this.secondary) == null) {
                    TextJoiner joiner = new TextJoiner(1, ", ");
                    Iterator it = CollectUtils.transform(ImmutableList.copyOf(extractors), new MappingFunction(3)).iterator();
                    StringBuilder sb = new StringBuilder();
                    joiner.appendTo(sb, it);
                    String message = "None of the available extractors (" + sb.toString() + ") could read the stream.";
                    ArrayBackedList failureDetails = failures.build();
                    ParserException exception = new ParserException(message, null, false, 1);
                    ImmutableList.ofList(failureDetails);
                    throw exception;
                }
            } else {
                this.secondary = extractors[0];
            }
            ((Extractor) this.secondary).init(output);
        } catch (Throwable thrown) {
            // Any failure, including IOException and ParserException, is rethrown unchanged but
            // undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wraps the styled attributes with their context; the caller must call recycle once done
     * reading.
     */
    public static TrackHolder obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new TrackHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    /**
     * Builds one merged source from separate video and audio URLs that share the id and the
     * request settings.
     */
    public MediaSource createMediaSources(int id, TrailerStreams streams, TrackHolder errorPolicy) {
        FunctionAdapter clients = (FunctionAdapter) this.primary;
        String videoUrl = streams.videoUrl;
        // The client is picked by the video URL's host and reused for the audio URL even when that
        // host differs.
        OkHttpClient client = (OkHttpClient) clients.invoke(Uri.parse(videoUrl).getHost());
        Map headers = streams.headers;
        String userAgent = streams.userAgent;
        LoadEventTracker requestListener = (LoadEventTracker) this.tertiary;
        RequestBuilder requestBuilder = new RequestBuilder(client, headers, userAgent, requestListener);
        return new MergingMediaSource(createSource(requestBuilder, errorPolicy, id, videoUrl, "video"), createSource(requestBuilder, errorPolicy, id, streams.audioUrl, "audio"));
    }

    public Controller getController() {
        // The controller is created on first use and reused afterwards; a second thread racing
        // here could create two.
        if ((Controller) this.tertiary == null) {
            this.tertiary = new Controller(this, new ControllerCallback(this));
        }
        return (Controller) this.tertiary;
    }

    /**
     * When session enters the full display mode, each other player that is neither full nor
     * already collapsed is collapsed: added to the set, marked video-suspended and given a track
     * selector that disables video. For any other mode nothing changes.
     */
    public void collapseOthers(StreamPlayer session) {
        LinkedHashSet collapsedSessions = (LinkedHashSet) this.secondary;
        StreamProfile full = StreamProfile.FULL;
        if (session.displayMode == full) {
            ArrayList items = (ArrayList) this.primary;
            ArrayList others = new ArrayList<>();
            int size = items.size();
            for (int index = 0; index < size; index++) {
                Object item = items.get(index);
                StreamPlayer playerItem = (StreamPlayer) item;
                if (playerItem != session) {
                    if (playerItem.displayMode == full || collapsedSessions.contains(playerItem)) {
                        continue;
                    }
                    others.add(item);
                }
            }
            // The work is done in a second pass over a separate list, so the first pass only reads
            // state.
            int othersSize = others.size();
            for (int index = 0; index < othersSize; index++) {
                StreamPlayer playerItem = (StreamPlayer) others.get(index);
                collapsedSessions.add(playerItem);
                playerItem.videoSuspended = true;
                DefaultTrackSelector selector = playerItem.trackSelector;
                DefaultTrackSelector.Parameters.Builder builder = selector.buildUponParameters();
                builder.setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, true);
                selector.setParameters(builder);
            }
        }
    }

    public ColorStateList getColorStateList(int index) {
        TypedArray attributes = (TypedArray) this.secondary;
        // A resource reference is resolved through the context first; an inline value, or a lookup
        // that yields null, falls back to the TypedArray.
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList list = CloseUtil.colorStateList((Context) this.primary, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    public Drawable getDrawable(int index) {
        TypedArray attributes = (TypedArray) this.secondary;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            // Unlike getColorStateList, a null from the context lookup is returned as is without
            // trying the TypedArray.
            if (resourceId != 0) {
                return CloseUtil.drawable((Context) this.primary, resourceId);
            }
        }
        return attributes.getDrawable(index);
    }

    /**
     * Resolves a font resource and reports it through callback, which is posted to the main looper
     * on success. Returns null when the attribute has no resource, the context is restricted, the
     * path is not under "res/", or loading fails.
     */
    public Typeface getFont(int index, int style, FontCallback callback) {
        int resourceId = ((TypedArray) this.secondary).getResourceId(index, 0);
        Typeface typeface = null;
        if (resourceId != 0) {
            // The TypedValue is created once and reused for every lookup on this instance.
            if ((TypedValue) this.tertiary == null) {
                this.tertiary = new TypedValue();
            }
            Context context = (Context) this.primary;
            TypedValue value = (TypedValue) this.tertiary;
            ThreadLocal typedValues = ResourceHelper.TYPED_VALUES;
            if (!context.isRestricted()) {
                Resources resources = context.getResources();
                resources.getValue(resourceId, value, true);
                CharSequence string = value.string;
                if (string == null) {
                    throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" ("
                            + Integer.toHexString(resourceId) + ") is not a Font: " + value);
                }
                String path = string.toString();
                // Only paths under "res/" can be loaded; any other path is reported as a failure
                // and null is returned.
                if (!path.startsWith("res/")) {
                    callback.onFailed();
                } else {
                    int assetCookie = value.assetCookie;
                    MemoryCache cache = TypefaceFactory.CACHE;
                    // The cache key combines resources, id, path, asset cookie and style, so one
                    // file loaded with two styles is cached twice.
                    Typeface cached = (Typeface) cache.get(TypefaceFactory.createCacheKey(resources, resourceId, path, assetCookie, style));
                    if (cached != null) {
                        // Even a cache hit reports through the main looper, so the callback always
                        // runs there, after this method returns.
                        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(callback, cached, 17));
                        typeface = cached;
                    } else {
                        try {
                            // An XML path names a font family, which is parsed and loaded by
                            // TypefaceFactory; a file path is loaded directly.
                            if (path.toLowerCase().endsWith(".xml")) {
                                FamilyResourceEntry family = FontResourcesParserCompat.parse(resources.getXml(resourceId), resources);
                                if (family == null) {
                                    Log.e("ResourcesCompat", "Failed to find font-family tag");
                                    callback.onFailed();
                                    return typeface;
                                }
                                return TypefaceFactory.createFromFamily(context, family, resources, resourceId, path, value.assetCookie, style, callback);
                            }
                            int fileCookie = value.assetCookie;
                            Typeface loaded = TypefaceFactory.IMPL.createFromFile(context, resources, resourceId, path, style);
                            if (loaded != null) {
                                // Only successful loads are cached, so a failed file is tried
                                // again on the next call.
                                cache.put(TypefaceFactory.createCacheKey(resources, resourceId, path, fileCookie, style), loaded);
                            }
                            if (loaded != null) {
                                new Handler(Looper.getMainLooper()).post(new CallbackRunnable(callback, loaded, 17));
                            } else {
                                callback.onFailed();
                            }
                            return loaded;
                        } catch (XmlPullParserException e) {
                            Log.e("ResourcesCompat", "Failed to parse xml resource ".concat(path), e);
                        } catch (IOException e) {
                            Log.e("ResourcesCompat", "Failed to read xml resource ".concat(path), e);
                        }
                        // Parse and read errors were logged above; the caller gets onFailed and a
                        // null result.
                        callback.onFailed();
                    }
                }
                return typeface;
            }
        }
        return null;
    }

    /**
     * After this the TypedArray must not be read, so getColorStateList, getDrawable and getFont
     * fail on this instance.
     */
    public void recycle() {
        ((TypedArray) this.secondary).recycle();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter is erased, so this cast checks nothing and the original throwable
        // propagates unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
