/*
 * Turns player load callbacks into JSON events for eventSink. These are "load" records with
 * k=start, end or fail, "loaderror" reports, and a "discontinuity" marker when consecutive matched
 * loads change discontinuity sequence. reportStart matches a video-type load to a segment of the
 * current HLS media playlist and keeps the resulting FragmentRecord in fragmentLoads under the
 * request URL; reportCompletion and reportFailure remove it by that same URL. The TransferListener
 * callbacks fill transferTimes with an open stamp and a first-byte stamp per URL, which
 * reportCompletion turns into a time to first byte. While tracking is false nothing new is
 * recorded or emitted, though completion and failure still drop stored entries.
 */
package app.playback;

import android.os.Handler;
import android.os.SystemClock;

import app.dns.TaskDispatcher;
import app.stream.DispatchCallback;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.hls.HlsManifest;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** Tracks media load requests and playlist discontinuity events. */
public final class LoadEventTracker implements TransferListener {
    /**
     * Once transferTimes holds this many URLs, onTransferStart clears all of them before adding
     * the new one, so in-flight transfers lose their stamps and their ttfb falls back to
     * loadDurationMs.
     */
    private static final int TIMED_VALUE_CAPACITY = 64;
    /**
     * Match tolerance in microseconds between a load's position and a segment's
     * relativeStartTimeUs, 50 ms either way: a segment at 2_030_000 µs matches a position of
     * 2_000_000 µs, but one at 2_060_000 does not.
     */
    private static final long FRAGMENT_LOOKBACK_LIMIT_US = 50_000L;
    /**
     * Media3 marker for an unset media time; a load whose start carries it skips segment matching.
     */
    private static final long TIME_UNSET = C.TIME_UNSET;

    /**
     * Receives the tasks posted from onBytesTransferred.
     */
    public final Handler handler;
    /**
     * Its value is used only when it is an HlsManifest; anything else, including null, leaves the
     * load unmatched.
     */
    public final PlayerValueSupplier manifestSource;
    /**
     * Must return a Number in microseconds; reportStart subtracts it from each load's start time
     * to get a playlist-relative position.
     */
    public final PlayerValueSupplier windowOffsetSource;
    /**
     * Gets every event as a name plus a JSONObject payload.
     */
    public final DispatchCallback eventSink;
    /**
     * URL to TimedValue. Entries are added by onTransferStart when a network transfer opens, and read by
     * onBytesTransferred and reportCompletion.
     */
    public final ConcurrentHashMap transferTimes;
    /**
     * Request URL to FragmentRecord, filled by reportStart and emptied per URL by reportCompletion
     * and reportFailure; a second start for the same URL replaces the earlier record.
     */
    public final HashMap fragmentLoads;
    /**
     * Gates output: reportStart and onTransferStart record nothing while it is false, and the
     * other report methods emit nothing.
     */
    public volatile boolean tracking;
    /**
     * Sequence number given to loads that match no segment; it counts up from 0 across all such
     * loads.
     */
    public long fallbackIndex;
    /**
     * Discontinuity sequence of the last matched load. It is null until the first one, so that
     * first load sets it without emitting a discontinuity event.
     */
    public Long lastLoadDiscontinuity;
    public Long lastPlayDiscontinuity;

    public LoadEventTracker(
            Handler handler,
            PlayerValueSupplier manifestSource,
            PlayerValueSupplier windowOffsetSource,
            DispatchCallback eventSink) {
        this.handler = handler;
        this.manifestSource = manifestSource;
        this.windowOffsetSource = windowOffsetSource;
        this.eventSink = eventSink;
        this.transferTimes = new ConcurrentHashMap();
        this.fragmentLoads = new HashMap();
    }

    /**
     * Records the fragment behind a starting load and emits its k=start event. It must run before
     * reportCompletion or reportFailure for the same URL, because those report only URLs stored
     * here.
     */
    public void reportStart(LoadEventInfo loadInfo, MediaLoadData mediaLoadData) {
        try {
            if (!tracking) return;
            if (!isMediaRequest(mediaLoadData)) return;

            FragmentRecord fragment = null;
            Object source = manifestSource.invoke();
            HlsMediaPlaylist manifest = source instanceof HlsManifest
                    ? ((HlsManifest) source).mediaPlaylist
                    : null;
            if (manifest != null) {
                java.util.List<HlsMediaPlaylist.Segment> segments = manifest.segments;
                // A load with no start time cannot be placed in the playlist and falls through to
                // the unmatched record.
                if (mediaLoadData.mediaStartTimeMs != TIME_UNSET) {
                    // Load time mediaStartTimeMs is in milliseconds and the offset is in microseconds. For
                    // example, mediaStartTimeMs = 12_000 with an offset of 10_000_000 gives 2_000_000 µs.
                    long positionUs = mediaLoadData.mediaStartTimeMs * 1000
                            - ((Number) windowOffsetSource.invoke()).longValue();
                    // Find the playlist segment that starts at this load's position.
                    int index = -1;
                    int position = 0;
                    // Scans from the start of the playlist, and the first segment within tolerance
                    // wins.
                    for (Object item : segments) {
                        HlsMediaPlaylist.Segment segment = (HlsMediaPlaylist.Segment) item;
                        if (Math.abs(segment.relativeStartTimeUs - positionUs) < FRAGMENT_LOOKBACK_LIMIT_US) {
                            index = position;
                            break;
                        }
                        position++;
                    }
                    if (index >= 0) {
                        HlsMediaPlaylist.Segment segment = segments.get(index);
                        // Example: mediaSequence 100 and index 3 give sequence number 103, and
                        // durationUs 6_000_000 gives 6.0 s. last is true only for the final
                        // segment of a playlist without an end tag. The discontinuity value is the
                        // playlist's discontinuitySequence plus the segment's relative one, e.g. 2
                        // + 1 = 3.
                        fragment = new FragmentRecord(
                                manifest.mediaSequence + index,
                                !manifest.hasEndTag && index == kotlin.collections.CollectionsKt.getLastIndex(segments),
                                segment.durationUs / 1_000_000.0,
                                (long) manifest.discontinuitySequence + segment.relativeDiscontinuitySequence);
                    }
                }
            }

            // An unmatched load takes its duration from mediaEndTimeMs - mediaStartTimeMs in milliseconds, so 4_000 to 10_000
            // gives 6.0 s; it is 0.0 when either time is unset. No discontinuity sequence is set.
            if (fragment == null) {
                boolean validTimes = mediaLoadData.mediaStartTimeMs != TIME_UNSET
                        && mediaLoadData.mediaEndTimeMs != TIME_UNSET;
                fragment = new FragmentRecord(
                        fallbackIndex++,
                        false,
                        validTimes ? (mediaLoadData.mediaEndTimeMs - mediaLoadData.mediaStartTimeMs) / 1000.0 : 0.0,
                        null);
            }

            // Keyed by the full URI string, which the completion, failure and error paths look up
            // again.
            fragmentLoads.put(loadInfo.dataSpec.uri.toString(), fragment);
            Long marker = fragment.discontinuitySequence;
            // Only matched loads carry a marker; an unmatched load leaves lastLoadDiscontinuity as
            // it was.
            if (marker != null) {
                // Example: a previous value of 3 and a new one of 4 emits one discontinuity event
                // with kind=load, and 4 becomes the new reference.
                if (lastLoadDiscontinuity != null
                        && marker.longValue() != lastLoadDiscontinuity.longValue()) {
                    eventSink.apply(
                            "discontinuity",
                            new JSONObject().put("kind", "load"));
                }
                lastLoadDiscontinuity = fragment.discontinuitySequence;
            }

            eventSink.apply(
                    "load",
                    new JSONObject()
                            .put("k", "start")
                            .put("sn", fragment.sequenceNumber)
                            .put("last", fragment.last)
                            .put("dur", fragment.durationSeconds));
        } catch (JSONException e) {
            // Rethrows the checked JSONException unchecked, so the method needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Emits the k=end event, with timings and byte count, for a load that reportStart stored.
     */
    public void reportCompletion(LoadEventInfo loadInfo, MediaLoadData mediaLoadData) {
        try {
            if (!isMediaRequest(mediaLoadData)) return;

            String url = loadInfo.dataSpec.uri.toString();
            // Both entries are removed ahead of the tracking check, so they leave the maps even
            // when no event is sent.
            FragmentRecord fragment = (FragmentRecord) fragmentLoads.remove(url);
            TimedValue timed = (TimedValue) transferTimes.remove(url);
            // A completion with no stored record, such as a load that started while tracking was
            // off, emits nothing.
            if (!tracking || fragment == null) return;

            // Time to first byte runs from baseTime to lastTime; for example, 1_000 to 1_180 gives 180. Without
            // a first-byte time it falls back to the whole load time loadDurationMs.
            long ttfb = timed != null && timed.lastTime > 0
                    ? timed.lastTime - timed.baseTime
                    : loadInfo.loadDurationMs;
            // Payload example: k=end, sn=103, last=false, dur=6.0, ttfb=180, ms=450, plus the byte
            // count.
            eventSink.apply(
                    "load",
                    new JSONObject()
                            .put("k", "end")
                            .put("sn", fragment.sequenceNumber)
                            .put("last", fragment.last)
                            .put("dur", fragment.durationSeconds)
                            .put("ttfb", ttfb)
                            .put("ms", loadInfo.loadDurationMs)
                            .put("bytes", loadInfo.bytesLoaded));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Drops the URL's entries. If a record existed and tracking is on, it emits k=fail carrying
     * only the sequence number.
     */
    public void reportFailure(LoadEventInfo loadInfo, MediaLoadData mediaLoadData) {
        try {
            if (!isMediaRequest(mediaLoadData)) return;
            String url = loadInfo.dataSpec.uri.toString();
            FragmentRecord fragment = (FragmentRecord) fragmentLoads.remove(url);
            transferTimes.remove(url);
            if (!tracking || fragment == null) return;

            eventSink.apply(
                    "load",
                    new JSONObject()
                            .put("k", "fail")
                            .put("sn", fragment.sequenceNumber));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * While tracking, emits a loaderror event for manifest loads or video-type media loads. When
     * reportFailure is true it then ends the fragment through reportFailure; otherwise the URL's
     * entries stay in both maps.
     */
    public void reportLoadError(
            LoadEventInfo loadInfo,
            MediaLoadData mediaLoadData,
            IOException error,
            Integer responseCode,
            boolean timeout,
            boolean reportFailure) {
        try {
            boolean playlist = mediaLoadData.dataType == C.DATA_TYPE_MANIFEST;
            if (tracking && (playlist || isMediaRequest(mediaLoadData))) {
                // err depends on responseCode first, then timeout. A 404 gives net.bad_http_status
                // with http=404; a timeout with no code gives http=0 and
                // net.network_connection_timeout.
                JSONObject payload = new JSONObject()
                        .put("kind", playlist ? "playlist" : "frag")
                        .put("http",
                                responseCode != null ? responseCode.intValue() : 0)
                        .put("timeout", timeout)
                        .put("err", responseCode != null
                                ? "net.bad_http_status"
                                : timeout ? "net.network_connection_timeout" : "net.network_connection_failed");
                // Playlist errors carry no sn. A fragment error adds sn only when reportStart
                // stored a record for this URL, and it reads that record without removing it.
                if (!playlist) {
                    FragmentRecord fragment =
                            (FragmentRecord) fragmentLoads.get(loadInfo.dataSpec.uri.toString());
                    if (fragment != null) {
                        payload.put("sn", fragment.sequenceNumber);
                    }
                }
                eventSink.apply("loaderror", payload);
            }
            // Runs even when tracking is off, so the stored entries are still cleared.
            if (reportFailure) reportFailure(loadInfo, mediaLoadData);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Nothing is recorded at initialization or at transfer end.
     */
    @Override
    public void onTransferInitializing(
            DataSource source,
            DataSpec dataSpec,
            boolean isNetwork) {
    }

    @Override
    public void onTransferEnd(
            DataSource source,
            DataSpec dataSpec,
            boolean isNetwork) {
    }

    @Override
    public void onBytesTransferred(
            DataSource source,
            DataSpec dataSpec,
            boolean isNetwork,
            int bytes) {
        String url = dataSpec.uri.toString();
        TimedValue timed = (TimedValue) transferTimes.get(url);
        // Record the time of the first bytes of a tracked request once.
        if (timed != null && timed.lastTime == 0) {
            timed.lastTime = SystemClock.elapsedRealtime();
            // Posts a kind 9 TaskDispatcher carrying this tracker and the URL to the handler, once
            // per tracked transfer.
            handler.post(new TaskDispatcher(this, url, 9));
        }
    }

    @Override
    public void onTransferStart(
            DataSource source,
            DataSpec dataSpec,
            boolean isNetwork) {
        // Only network transfers opened while tracking get a start stamp, so other reads report
        // ttfb as loadDurationMs.
        if (tracking && isNetwork) {
            if (transferTimes.size() >= TIMED_VALUE_CAPACITY) transferTimes.clear();
            transferTimes.put(
                    dataSpec.uri.toString(),
                    new TimedValue(SystemClock.elapsedRealtime()));
        }
    }

    /**
     * True for DATA_TYPE_MEDIA or DATA_TYPE_MEDIA_PROGRESSIVE_LIVE loads of any track type except
     * audio and text, so video, default and unknown tracks pass. Init segments, manifests and DRM
     * loads do not.
     */
    public static boolean isMediaRequest(MediaLoadData mediaLoadData) {
        int type = mediaLoadData.dataType;
        if (type != C.DATA_TYPE_MEDIA
                && type != C.DATA_TYPE_MEDIA_PROGRESSIVE_LIVE) {
            return false;
        }
        return mediaLoadData.trackType != C.TRACK_TYPE_AUDIO
                && mediaLoadData.trackType != C.TRACK_TYPE_TEXT;
    }

    /**
     * Unchecked generic cast that lets a checked exception leave as if it were unchecked. It
     * always throws; callers put throw in front only so that flow analysis sees the method end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
