/*
 * Runs one ExoPlayer as a video layer over a host view and reports what it does as JSON events
 * tagged with the current request number. The constructor builds the container, surface and
 * subtitle overlay, wires the listeners and registers the player in the shared broker collections.
 * openSource resets per-request state and settings before loadMediaItem sets a media source and
 * prepares it. Companion functions take the player as an argument and hold metadata, time-update,
 * cue, layout and error-recovery logic. The handler and ExoPlayer both use the main looper, so
 * player calls and posted tasks share one thread.
 */
package app.playback

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Layout
import android.util.Log
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.text.Cue
import androidx.media3.common.util.UriUtil
import androidx.media3.common.util.Util
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import app.media.TrackHolder
import app.bridge.EventChannel
import app.media2.TrailerLoader
import app.media2.TrailerManager
import app.media2.TrailerRejected
import app.media2.YoutubeIds
import app.update.ResultCallback
import app.dns.TaskDispatcher
import app.service.MainActivityAction
import app.collections.FunctionAdapter
import app.stream.DispatchCallback

import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import net.telrodex.go.MainActivity

import org.json.JSONArray
import org.json.JSONObject

/**
 * lowRam only picks the target buffer size, and sourceConfig only feeds the media factory.
 * displayMode is applied once during construction through setDisplayMode.
 */
class StreamPlayer(
    @JvmField
    val activity: MainActivity,
    @JvmField
    val layer: FrameLayout,
    val viewProvider: MainActivityAction,
    displayMode: StreamProfile,
    @JvmField
    val broker: TrackHolder,
    lowRam: Boolean,
    sourceConfig: FunctionAdapter,
    val eventSink: EventChannel,
    @JvmField
    val playingListener: ResultCallback,
) : PlayerHost {
    /**
     * Posted retry, reopen and periodic tasks run on the same looper the ExoPlayer is built on, so
     * they can call the player directly.
     */
    @JvmField
    val handler        : Handler = Handler(Looper.getMainLooper())
    /**
     * Holds the surface and subtitle view. Its rect is the visible, possibly clipped, box, and the
     * children are placed relative to it.
     */
    @JvmField
    val container            : FrameLayout
    @JvmField
    val surface              : SurfaceView

    /**
     * Kotlin runs initializers in textual order, so this block runs before this player adds itself
     * to broker.primary further down. The first player created therefore gets a non-overlay
     * surface, and later ones are drawn on top.
     */
    init {
        // A surface created while other players exist is drawn above them.
        val overlay : Boolean = (broker.primary as List<*>).isNotEmpty()
        container = FrameLayout(activity)
        surface = SurfaceView(activity)
        surface.setZOrderMediaOverlay(overlay)
    }

    /**
     * Gets the same rect as the surface in applyLayoutState, so cue positions line up with the
     * video.
     */
    @JvmField
    val subtitleView         : CueOverlayView = CueOverlayView(activity)
    @JvmField
    val trackSelector     : DefaultTrackSelector = DefaultTrackSelector(activity)
    /**
     * Minimum and maximum buffer are both 60 s, playback starts after 1 s and resumes after a
     * rebuffer at 2 s. The byte target is 32 MiB (33,554,432 bytes) on low-RAM devices and 96 MiB
     * otherwise. setDisplayMode sets the wrapper's lowBufferUs on top of these values.
     */
    @JvmField
    val loadControl     : DelegatingLoadControl = DelegatingLoadControl(
        DefaultLoadControl.Builder()
            .setBufferDurationsMs(60_000, 60_000, 1_000, 2_000)
            .setTargetBufferBytes((if (lowRam) 32 else 96) * 1048576)
            .build(),
    )
    /**
     * openSource clears its primary and secondary lists and replaces its tertiary value for each
     * new source.
     */
    @JvmField
    val trackIds             : TrackHolder = TrackHolder(3)
    /**
     * Holds the offset added to player positions so that reported times stay continuous when a
     * live stream is re-prepared. getSyncedPosition maintains it.
     */
    @JvmField
    val syncClock        : SyncClock = SyncClock()
    /**
     * A scratch window reused by getWindowPosition, emitLoadedMetadata and countSegmentBehind
     * instead of allocating one per query.
     */
    @JvmField
    val window                : Timeline.Window = Timeline.Window()
    /**
     * openSource resets its transfer times, fragment loads and discontinuity markers.
     * sendTimeUpdate reads its manifest and window-offset suppliers.
     */
    @JvmField
    val loadTracker    : LoadEventTracker =
        LoadEventTracker(handler, PlayerValueSupplier(this, 0), PlayerValueSupplier(this, 1), DispatchCallback(4, this))
    /**
     * The user agent comes from Util.getUserAgent with the application name "StreamPlayer".
     */
    @JvmField
    val mediaFactory         : TrackHolder =
        TrackHolder(sourceConfig, Util.getUserAgent(activity, "StreamPlayer"), loadTracker)
    /**
     * The placeholder's lambda returns null. openSource replaces it with one bound to the new
     * request number.
     */
    @JvmField
    var liveSkip             : LiveSkip = LiveSkip { _, _ -> null }
    /**
     * Extension decoders are enabled and decoder fallback lets the player try another decoder when
     * the first one fails to initialize. Because the player is built on the main looper, it must
     * be called from that thread.
     */
    @JvmField
    val player               : ExoPlayer = ExoPlayer.Builder(
        activity,
        DefaultRenderersFactory(activity)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            .setEnableDecoderFallback(true),
    )
        .setTrackSelector(trackSelector)
        .setLoadControl(loadControl)
        .setLooper(Looper.getMainLooper())
        .build()
    /**
     * Replaced by each setDisplayMode call. destroy reads it across all players to find a FULL
     * one.
     */
    @JvmField
    var displayMode      : StreamProfile = displayMode
    /**
     * Used as the low buffer mark outside PREVIEW mode, after clamping to 2–60 s. A request's
     * bufferSeconds replaces it only when non-null.
     */
    var targetBufferSeconds : Int       = 30
    /**
     * Kept apart from muted, so a muted source applies volume 0 while still remembering the level
     * to restore.
     */
    @JvmField
    var volume             : Float    = 1f
    /**
     * Replaced with a fresh array for each source.
     */
    @JvmField
    var eventLog   : JSONArray = JSONArray()
    /**
     * pendingSinceMs of -1 means no pending sample. The two timestamps start very negative so the
     * first stuck-buffering reopen gets zero delay (lastReopenMs + 30,000 − now stays below 0).
     * They also mean no URL counts as failed in the last 120 s.
     */
    @JvmField
    val recoveryPolicy    : RecoveryPolicy         = RecoveryPolicy().apply {
        pendingSinceMs = -1L
        lastReopenMs = -4611686018427387904L
        failedAtMs = -4611686018427387904L
    }
    /**
     * Checked once at construction, so changing the log level later does not affect an existing
     * player.
     */
    @JvmField
    val debugLogs       : Boolean = Log.isLoggable("XGO_EXO", Log.DEBUG)
    /**
     * Removed from the handler by destroyPlayer and sendError.
     */
    @JvmField
    val timeUpdateTask  : PlayerTask = PlayerTask(this, 1)
    /**
     * openSource reposts it one second after each open, and destroyPlayer and sendError remove it.
     */
    @JvmField
    val stallCheckTask    : PlayerTask = PlayerTask(this, 0)
    /**
     * Null means the video is hidden. destroyPlayer clears it, and updateLayout then applies the
     * empty layout.
     */
    @JvmField
    var videoLayout      : HoleRect? = null
    /**
     * Null until known and reset per source. updateLayout only applies contain or cover fitting
     * when it is finite and positive.
     */
    @JvmField
    var aspectRatio            : Double?  = null
    @JvmField
    var muted                 : Boolean  = false
    /**
     * Set by destroy so a second destroy call returns at once. sendEvent drops everything once it
     * is set.
     */
    @JvmField
    var released              : Boolean = false
    /**
     * Cleared by destroy when no FULL player is left. onPlaybackReady skips players that are
     * already suspended.
     */
    @JvmField
    var videoSuspended        : Boolean = false
    /**
     * Only the value -1 disables text tracks outside PREVIEW mode. Null or any other index leaves
     * them enabled.
     */
    @JvmField
    var textTrackIndex        : Int? = null
    @JvmField
    var currentSource    : LoadRequest? = null
    @JvmField
    var currentTrailer         : TrailerRequest? = null
    /**
     * Limits the 403/410 stream reload in handlePlaybackError to once per source.
     */
    @JvmField
    var reloadTriggered        : Boolean = false
    /**
     * True from openSource until destroyPlayer. sendEvent and handlePlaybackError do nothing while
     * it is false.
     */
    @JvmField
    var active                : Boolean = false
    @JvmField
    var playlistMode           : Boolean = false
    @JvmField
    var metadataLoaded         : Boolean = false
    /**
     * Makes the "waiting" event go out at most once per source, whether it comes from
     * scheduleRetry or a stuck-buffering reopen.
     */
    @JvmField
    var waitingSent           : Boolean = false
    /**
     * Once set, handlePlaybackError ignores further errors until openSource clears it.
     */
    @JvmField
    var errored                : Boolean = false
    /**
     * Limits the "seeking" event in requestRetry to one per source.
     */
    @JvmField
    var seekSent             : Boolean = false
    @JvmField
    var durationSec          : Double? = null
    @JvmField
    var videoHeight            : Int = 0
    @JvmField
    var selectedQuality           : Int? = null
    @JvmField
    var streamType            : LoadKind? = null
    /**
     * retryCount caps decoder re-prepares at 2 and segmentRetries caps live-edge reloads at 5. The
     * timeout and error counts are passed to RetryPolicy. All four reset in openSource and after
     * ten quiet seconds in sendTimeUpdate.
     */
    @JvmField
    var retryCount       : Int   = 0
    @JvmField
    var segmentRetries  : Int   = 0
    @JvmField
    var timeoutRetries : Int   = 0
    @JvmField
    var errorRetries : Int   = 0
    /**
     * Zero means no recovery is pending a budget refill. sendRecovery stamps it.
     */
    @JvmField
    var lastRecoveryTime   : Long  = 0L
    /**
     * Counts segments that ended at least ten seconds before the play position. openSource resets
     * it, but the ten-second budget refill does not.
     */
    @JvmField
    var stallCount        : Int   = 0

    /**
     * Views are added with 1×1 FrameLayout params first because applyLayout casts each view's
     * layoutParams to FrameLayout.LayoutParams. applyLayoutState then gives them their real, empty
     * rects.
     */
    init {
        try {
            layer.addView(container, FrameLayout.LayoutParams(1, 1).also { lp -> lp.gravity = Gravity.TOP or Gravity.START })
            container.addView(surface, FrameLayout.LayoutParams(1, 1).also { lp -> lp.gravity = Gravity.TOP or Gravity.START })
            container.addView(subtitleView, FrameLayout.LayoutParams(1, 1).also { lp -> lp.gravity = Gravity.TOP or Gravity.START })
            applyLayoutState(PlayerUtils.EMPTY)
            player.setVideoSurfaceView(surface)
            player.addListener(PlayerStateListener(this))
            player.addAnalyticsListener(PlayerEventListener(this))
            // Each logger gets the next number from the shared counter, so log lines from
            // different players can be told apart.
            if (debugLogs) player.addAnalyticsListener(PlayerLogger(sessionCounter.incrementAndGet()))
            // Applies the initial mode's buffer mark, video size cap, text setting and audio
            // attributes.
            setDisplayMode(displayMode, null)
            // The contains check keeps the broker list from holding this player twice.
            if (!(broker.primary as ArrayList<Any>).contains(this)) (broker.primary as ArrayList<Any>).add(this)
        } catch (e: Throwable) {
            // If any step fails, the decoder resources and the container view are released before
            // the exception is rethrown. A failure while releasing is ignored so the view is still
            // removed.
            try {
                player.release()
            } catch (ignored: Throwable) {
            }
            layer.removeView(container)
            throw e
        }
    }

    /**
     * With resetPosition the player starts at the default position. Otherwise startSeconds is
     * converted to milliseconds, so 12.5 becomes 12,500 ms. openSource must have run first,
     * because playWhenReady comes from currentSource.autoplay and is false when there is no
     * source.
     */
    fun loadMediaItem(mediaSource: MediaSource, resetPosition: Boolean, startSeconds: Double) {
        if (resetPosition) {
            player.setMediaSource(mediaSource, true)
        } else {
            player.setMediaSource(mediaSource, (startSeconds * 1000).toLong())
        }
        broker.collapseOthers(this)
        player.playWhenReady = currentSource?.autoplay == true
        player.prepare()
    }

    /**
     * Stops playback and hides the layer but keeps the ExoPlayer, so the same player can be opened
     * again. The generation bump happens only while a stream is attached, which makes any
     * in-flight resolution see a changed value.
     */
    fun destroyPlayer() {
        if (currentTrailer != null) {
            TrailerManager.getInstance(activity).generation++
        }
        currentTrailer = null
        active = false
        handler.removeCallbacks(timeUpdateTask)
        handler.removeCallbacks(stallCheckTask)
        player.stop()
        player.clearMediaItems()
        subtitleView.setCues(emptyList())
        videoLayout = null
        applyLayoutState(PlayerUtils.EMPTY)
        surface.keepScreenOn = false
        playingListener.invoke(false)
    }

    /**
     * Unlike destroy, this keeps the ExoPlayer, the view and the broker's primary entry. It drops
     * this player from the pending set and calls onPlaybackReady on every player still in it,
     * iterating over a copy so the calls can change the set.
     */
    fun release() {
        this.destroyPlayer()
        val pending = broker.tertiary as MutableSet<*>
        pending.remove(this)
        for (waiting in pending.toList()) {
            (waiting as StreamPlayer).onPlaybackReady()
        }
    }

    /**
     * Returns how far into the first period the current window starts, in milliseconds. Adding it
     * to currentPosition gives a period-relative position; for example, an offset of 7,250,000 µs
     * gives 7,250. An empty timeline or a negative offset gives 0.
     */
    fun getWindowPosition(): Long {
        val timeline : Timeline = player.currentTimeline
        if (!timeline.isEmpty) {
            val positionMs : Long = Util.usToMs(timeline.getWindow(player.currentMediaItemIndex, window, 0L).positionInFirstPeriodUs)
            if (positionMs >= 0L) return positionMs
        }
        return 0L
    }

    /**
     * The container takes the frame rect within the layer, and the surface and subtitles share the
     * video rect relative to the container.
     */
    fun applyLayoutState(layout: HoleLayout) {
        applyLayout(container, layout.frame)
        val videoRect : PxRect = layout.video
        applyLayout(surface, videoRect)
        applyLayout(subtitleView, videoRect)
    }

    /**
     * PREVIEW forces an 8 s low buffer mark, caps video height at 540 and turns off text. It also
     * passes false for audio-focus handling. Other modes clamp targetBufferSeconds to 2–60 s, so
     * 90 becomes 60,000,000 µs and 1 becomes 2,000,000 µs.
     */
    fun setDisplayMode(displayMode: StreamProfile, bufferSeconds: Int?) {
        this.displayMode = displayMode
        if (bufferSeconds != null) targetBufferSeconds = bufferSeconds
        val preview : Boolean = displayMode == StreamProfile.PREVIEW
        val seconds : Int = if (preview) 8 else targetBufferSeconds
        loadControl.lowBufferUs = seconds.coerceIn(2, 60) * 1000000L
        val params : DefaultTrackSelector.Parameters.Builder = trackSelector.buildUponParameters()
        if (preview) {
            params.setMaxVideoSize(Int.MAX_VALUE, 540)
            params.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
        } else {
            params.setMaxVideoSize(Int.MAX_VALUE, Int.MAX_VALUE)
            params.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, textTrackIndex != null && textTrackIndex == -1)
        }
        trackSelector.setParameters(params)
        player.setAudioAttributes(audioAttributes, !preview)
    }

    /**
     * Resets every per-request flag, counter and tracker before the new source is loaded.
     * player.stop ends the old playback without releasing the player.
     */
    fun openSource(source: LoadRequest, stream: TrailerRequest?) {
        // This must run before currentTrailer is replaced, because only a player that already had a
        // stream bumps the generation. The bump makes the value captured by an in-flight
        // resolveStream differ from the current one.
        if (currentTrailer != null) TrailerManager.getInstance(activity).generation++
        player.stop()
        currentSource = source
        currentTrailer = stream
        reloadTriggered = false
        active = true
        playlistMode = false
        metadataLoaded = false
        waitingSent = false
        errored = false
        seekSent = false
        durationSec = null
        eventLog = JSONArray()
        videoHeight = 0
        selectedQuality = null
        streamType = null
        retryCount = 0
        segmentRetries = 0
        timeoutRetries = 0
        errorRetries = 0
        val newUrl : String = source.url
        val newElapsed : Long = SystemClock.elapsedRealtime()
        // lastReopenMs is reset only for a new URL, so reopen spacing carries over when the same
        // URL is opened again. The reopen count is set to 3 for a URL that failed less than 120 s
        // ago. For example, a failure 90 s earlier makes the next stuck-buffering error fail at
        // once instead of reopening.
        recoveryPolicy.also { rp ->
            if (newUrl != rp.currentUrl) {
                rp.lastReopenMs = -4611686018427387904L
            }
            rp.currentUrl = newUrl
            rp.pendingSinceMs = -1L
            rp.unwatchedSamples = 0
            // A URL that failed recently starts with its reopen budget used up.
            rp.reopenCount = if (newUrl == rp.failedUrl && newElapsed - rp.failedAtMs < 120_000L) 3 else 0
        }
        stallCount = 0
        handler.removeCallbacks(stallCheckTask)
        // Removing first keeps a single stall check pending, which first runs one second after the
        // open.
        handler.postDelayed(stallCheckTask, 1_000L)
        aspectRatio = null
        (trackIds.primary as MutableList<*>).clear()
        (trackIds.secondary as MutableList<*>).clear()
        trackIds.tertiary = androidx.emoji2.text.w_2(emptyMap<Any, Any>(), emptyMap<Any, Any>(), null, emptyList<Any>(), 2)
        // A zeroed clock that has not reported makes the new source's times start from the raw
        // player position.
        syncClock.offset = 0L
        syncClock.reported = false
        syncClock.stale = false
        loadTracker.also { tt -> tt.transferTimes.clear(); tt.fragmentLoads.clear(); tt.fallbackIndex = 0L; tt.lastLoadDiscontinuity = null; tt.lastPlayDiscontinuity = null }
        subtitleView.setCues(emptyList())
        // The new LiveSkip is built with the new request number.
        liveSkip = LiveSkip(ListenerNotifier(this, source.requestNumber, 0))
        // Clears track overrides chosen for the previous source.
        trackSelector.also { selector ->
            val params : DefaultTrackSelector.Parameters.Builder = selector.buildUponParameters()
            params.clearOverrides()
            selector.setParameters(params)
        }
        muted = source.muted
        volume = source.volume
        // Volume and speed are applied before setDisplayMode, which also stores the request's
        // bufferSeconds when it is non-null. updateLayout then redraws with the aspect ratio
        // cleared.
        player.volume = if (muted) 0f else volume
        player.playbackParameters = PlaybackParameters(source.rate)
        setDisplayMode(source.profile, source.bufferSeconds)
        updateLayout()
    }

    /**
     * Permanent teardown, guarded by the released flag. It releases the ExoPlayer, removes the
     * view and removes this player from all three broker collections.
     */
    fun destroy() {
        if (released) return
        destroyPlayer()
        released = true
        player.release()
        layer.removeView(container)
        val players = broker.primary as MutableList<*>
        players.remove(this)
        val suspended = broker.secondary as MutableSet<*>
        suspended.remove(this)
        val pending = broker.tertiary as MutableSet<*>
        pending.remove(this)
        // Without a full-size player left, suspended players get their video back.
        if (players.none { (it as StreamPlayer).displayMode == StreamProfile.FULL }) {
            val snapshot = suspended.toList()
            suspended.clear()
            for (listener in snapshot) {
                val other = listener as StreamPlayer
                other.videoSuspended = false
                val selector : DefaultTrackSelector = other.trackSelector
                val params : DefaultTrackSelector.Parameters.Builder = selector.buildUponParameters()
                params.setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, false)
                selector.setParameters(params)
            }
        }
        // Players still waiting are notified after this one is gone, over a copy of the set.
        for (waiting in pending.toList()) {
            (waiting as StreamPlayer).onPlaybackReady()
        }
    }

    /**
     * Returns null for live sources, during ads, with no source, or when the duration is unknown.
     * Otherwise milliseconds become seconds, so 90,500 gives 90.5.
     */
    fun currentDurationSeconds(): Double? {
        val source: LoadRequest? = currentSource
        if (source != null && !source.live) {
            if (!player.isPlayingAd) {
                val durationMs : Long = player.duration
                if (durationMs != C.TIME_UNSET) {
                    return toSeconds(durationMs)
                }
            }
        }
        return null
    }

    /**
     * The request number is written into the given object under "n", so the caller's JSONObject is
     * changed. Events are dropped with no source, when inactive, or after destroy.
     */
    fun sendEvent(type: String, data: JSONObject) {
        val source : LoadRequest? = currentSource
        if (source != null && active && !released) {
            eventSink.send(type, data.put("n", source.requestNumber))
        }
    }

    /**
     * Marks the player errored and stops the periodic tasks even when the event itself is dropped
     * because the player is inactive. The "http" key is written only when a status exists.
     */
    fun sendError(nativeError: NativeError) {
        val source : LoadRequest = currentSource ?: return
        errored = true
        handler.removeCallbacks(timeUpdateTask)
        handler.removeCallbacks(stallCheckTask)
        surface.keepScreenOn = false
        playingListener.invoke(false)
        val json : JSONObject = JSONObject()
        json.put("n", source.requestNumber)
        json.put("code", nativeError.code)
        nativeError.httpStatus?.let { httpStatus -> json.put("http", httpStatus) }
        json.put("scope", nativeError.scope)
        json.put("err", nativeError.detail)
        json.put("message", nativeError.message)
        sendEvent("error", json)
    }

    /**
     * Ads count as live, so currentDurationSeconds returns null during them.
     */
    fun isLive(): Boolean {
        return currentSource?.live == true || player.isPlayingAd
    }

    /**
     * True only for a source that is both live and of kind PROGRESSIVE.
     */
    fun isProgressive(): Boolean {
        val source : LoadRequest? = currentSource
        return source != null && source.live && source.kind == MediaKind.PROGRESSIVE
    }

    /**
     * Returns the period position plus the clock offset. After requestRetry marks the clock stale,
     * the offset is rebased so the output continues from the last reported value plus elapsed
     * time. For example, lastSync 100,000, 3,000 ms elapsed and a new position of 5,000 give
     * offset 98,000 and a result of 103,000. The max keeps the rebased value at least lastSync.
     */
    fun getSyncedPosition(): Long {
        val positionMs : Long = player.currentPosition + getWindowPosition()
        val now : Long = SystemClock.elapsedRealtime()
        val clock : SyncClock = syncClock
        if (clock.stale) {
            val lastSync : Long = clock.lastSync
            clock.offset = max(lastSync, now - clock.lastElapsed + lastSync) - positionMs
            clock.stale = false
        }
        val synced : Long = positionMs + clock.offset
        clock.lastSync = synced
        clock.lastElapsed = now
        clock.reported = true
        return synced
    }

    /**
     * The timestamp starts the ten-second window after which sendTimeUpdate refills the retry
     * budgets.
     */
    fun sendRecovery(kind: String) {
        lastRecoveryTime = SystemClock.elapsedRealtime()
        sendEvent("recovery", JSONObject().put("kind", kind))
    }

    /**
     * Maps the page's CSS box into layer pixels, intersects it with the optional clip, and sizes
     * the video for contain or cover. The result is expressed relative to the container's rect.
     */
    fun updateLayout() {
        val layout : HoleRect? = videoLayout
        var state : HoleLayout = PlayerUtils.EMPTY
        if (layout == null) {
            applyLayoutState(state)
            return
        }
        // With no attached anchor both offsets are 0, and with no anchor width the scale falls
        // back to the layout's dpr.
        val anchor : View? = viewProvider.invoke() as View?
        val offsetX : Int
        val offsetY : Int
        if (anchor != null && anchor.isAttachedToWindow) {
            val anchorLocation : IntArray = IntArray(2)
            anchor.getLocationInWindow(anchorLocation)
            val layerLocation : IntArray = IntArray(2)
            layer.getLocationInWindow(layerLocation)
            offsetX = anchorLocation[0] - layerLocation[0]
            offsetY = anchorLocation[1] - layerLocation[1]
        } else {
            offsetY = 0
            offsetX = 0
        }
        val anchorWidth : Int = anchor?.width ?: 0
        val aspect : Double? = aspectRatio
        if (layout.visible) {
            val pageWidth : Double = layout.vw
            // For example, an anchor 1,080 px wide over a 360-unit viewport gives a scale of 3.
            val scale : Double = if (pageWidth > 0.0 && anchorWidth > 0) anchorWidth / pageWidth else layout.dpr
            var video : PxRect = PlayerUtils.compute(layout.box, scale, offsetX, offsetY)
            val videoTop : Int = video.top
            val videoLeft : Int = video.left
            val clip : CssBox? = layout.clip
            val box : PxRect = if (clip != null) {
                val clipRect : PxRect = PlayerUtils.compute(clip, scale, offsetX, offsetY)
                PxRect(max(videoLeft, clipRect.left), max(videoTop, clipRect.top), min(video.right, clipRect.right), min(video.bottom, clipRect.bottom))
            } else {
                video
            }
            // Both the video and the visible box must be at least 2 px each way, otherwise the
            // empty layout is applied.
            if (video.width() >= 2 && video.height() >= 2 && box.width() >= 2 && box.height() >= 2) {
                val fit : FitMode = layout.fit
                if (fit != FitMode.FILL && aspect != null && aspect.isFinite() && aspect > 0.0) {
                    // Letterbox for contain, crop for cover.
                    val (fitWidth, fitHeight) = if ((video.width().toDouble() / video.height() > aspect) == (fit == FitMode.COVER)) {
                        // Contain with a 1,600×900 box and aspect 1.333 takes the other branch:
                        // 1,200×900 centred at left 200. Cover takes this branch: 1,600×1,200 at
                        // top −150, so the container crops the extra height.
                        video.width() to (video.width() / aspect).roundToInt()
                    } else {
                        (aspect * video.height()).roundToInt() to video.height()
                    }
                    val left : Int = (video.width() - fitWidth) / 2 + videoLeft
                    val top : Int = (video.height() - fitHeight) / 2 + videoTop
                    video = PxRect(left, top, fitWidth + left, fitHeight + top)
                }
                // Shifts the video into container coordinates, because the container itself is
                // placed at box's top-left corner.
                val dx : Int = -box.left
                val dy : Int = -box.top
                state = HoleLayout(true, box, PxRect(video.left + dx, video.top + dy, video.right + dx, video.bottom + dy), scale)
            }
        }
        applyLayoutState(state)
    }

    /**
     * Increments either the timeout or the error count and asks RetryPolicy for a delay. Null
     * means the budget is spent, and false lets handlePlaybackError fall through to reporting the
     * error. The ReopenTask captures the request number at scheduling time.
     */
    fun scheduleRetry(timeout: Boolean, httpStatus: Int?): Boolean {
        if (timeout) timeoutRetries++ else errorRetries++
        val retryDelay: Long? = RetryPolicy.computeRetryDelay(LoadKind.SEGMENT, true, httpStatus, timeout, timeoutRetries, errorRetries)
        return if (retryDelay != null) {
            if (!waitingSent) {
                waitingSent = true
                emitSimpleEvent(this, "waiting")
            }
            handler.postDelayed(ReopenTask(this, currentSource?.requestNumber, 0), retryDelay)
            true
        } else {
            false
        }
    }

    /**
     * Re-prepares after an error; with seekToLive it first seeks to the default position. On live
     * streams it marks the clock stale only if a position was already reported, so
     * getSyncedPosition rebases once.
     */
    fun requestRetry(seekToLive: Boolean) {
        val clock : SyncClock = syncClock
        if (isLive()) {
            clock.stale = clock.reported
        }
        if (seekToLive) {
            val now : Long = SystemClock.elapsedRealtime()
            // Raising lastReopenMs to now delays a stuck-buffering reopen that follows soon. One
            // ten seconds later waits 30,000 − 10,000 = 20,000 ms.
            recoveryPolicy.lastReopenMs = max(recoveryPolicy.lastReopenMs, now)
            if (playlistMode && !seekSent) {
                seekSent = true
                val positionMs : Long = player.currentPosition
                // The seeking time uses the offset from before the seek, matching the last
                // reported timeline.
                val seeking : JSONObject = JSONObject().put("t", toSeconds(getWindowPosition() + positionMs + clock.offset))
                sendEvent("seeking", seeking)
            }
            player.seekToDefaultPosition()
        }
        player.prepare()
    }

    /**
     * Needs both a source and a stream, otherwise it returns without doing anything. The
     * generation is bumped and captured so the background loader can be compared with later bumps.
     * Invalid IDs and a missing backend are reported through the callback on the calling thread.
     */
    fun resolveStream() {
        val source : LoadRequest = currentSource ?: return
        val stream : TrailerRequest = currentTrailer ?: return
        val resolver : TrailerManager = TrailerManager.getInstance(activity)
        val url : String = stream.videoId
        val callback : DispatchAction = DispatchAction(this, source, stream, 0)
        resolver.generation++
        val generation : Int = resolver.generation
        if (!YoutubeIds.isValid(url)) {
            callback.invoke(TrailerRejected())
            return
        }
        val backend = resolver.backend
        if (backend == null) {
            callback.invoke(resolver.failure(activity, url, "sin_resolver"))
            return
        }
        resolver.executor.execute(TrailerLoader(resolver, url, backend, generation, activity, callback))
    }

    /**
     * While active and not suspended, this turns off this player's video tracks and posts a job to
     * the main handler.
     */
    fun onPlaybackReady() {
        if (active && !videoSuspended) {
            val params : DefaultTrackSelector.Parameters.Builder = trackSelector.buildUponParameters()
            params.setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, true)
            trackSelector.setParameters(params)
            handler.post(androidx.emoji2.text.PostedJob(9, this))
        }
    }

    // The names other files call these by.
    fun unload() = release()
    /**
     * This and timelineOffsetMs return the same value.
     */
    fun windowPosition(): Long = getWindowPosition()
    fun timelineOffsetMs(): Long = getWindowPosition()
    fun performSeek(seekToLive: Boolean) = requestRetry(seekToLive)
    fun loadSources(mediaSource: MediaSource, resetPosition: Boolean, startSeconds: Double) = loadMediaItem(mediaSource, resetPosition, startSeconds)
    fun emitEvent(type: String, data: JSONObject) = sendEvent(type, data)
    fun receiveCallEvent(type: String, data: JSONObject) = sendEvent(type, data)
    fun reportError(nativeError: NativeError) = sendError(nativeError)

    companion object {
        @JvmStatic
        fun sendLoadedMetadata(player: StreamPlayer) = emitLoadedMetadata(player)
        @JvmStatic
        fun cueToJson(player: StreamPlayer, cue: Cue, text: String): JSONObject = buildCue(player, cue, text)
        @JvmStatic
        fun trackSegment(player: StreamPlayer, segmentEndMs: Long) = countSegmentBehind(player, segmentEndMs)
        // Shared by all players, so logger session numbers start at 1 and never repeat within a
        // process.
        val sessionCounter        : AtomicInteger = AtomicInteger()
        // Progressive retries in playlist mode are skipped for these HTTP statuses. A null status
        // is not in the set and is retried.
        val httpErrorCodes     : Set<Int> = setOf(401, 403, 404, 429)
        // Decoder init, query and decoding failures get up to two plain re-prepares.
        val retryErrorCodes   : Set<Int> = setOf(PlaybackException.ERROR_CODE_DECODER_INIT_FAILED, PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED, PlaybackException.ERROR_CODE_DECODING_FAILED)
        // One shared attributes object with the movie content type, applied by each setDisplayMode
        // call.
        val audioAttributes : AudioAttributes = AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build()

        // Negative inputs clamp to 0, so −250 gives 0.0 and 1,500 gives 1.5.
        @JvmStatic
        fun toSeconds(value: Long): Double {
            return (value.coerceAtLeast(0L)).toDouble() / 1_000.0
        }

        // "line" is written only when the line is fractional and set, "position" whenever it is
        // set. Normal, center and opposite alignment map to start, center and end.
        @JvmStatic
        fun buildCue(player: StreamPlayer, cue: Cue, text: String): JSONObject {
            val json: JSONObject = JSONObject()
            json.put("text", text)
            if (cue.line != Cue.DIMEN_UNSET && cue.lineType == Cue.LINE_TYPE_FRACTION) {
                json.put("line", cue.line.toDouble())
            }
            if (cue.position != Cue.DIMEN_UNSET) {
                json.put("position", cue.position.toDouble())
            }
            return when (cue.textAlignment) {
                null -> json
                Layout.Alignment.ALIGN_NORMAL -> {
                    json.put("align", "start")
                    json
                }
                Layout.Alignment.ALIGN_CENTER -> {
                    json.put("align", "center")
                    json
                }
                Layout.Alignment.ALIGN_OPPOSITE -> {
                    json.put("align", "end")
                    json
                }
                // The platform's hidden ALIGN_LEFT and ALIGN_RIGHT add no "align" key.
                else -> json
            }
        }

        // Manifest loads count as PLAYLIST in playlist mode and OPEN otherwise. Media loads of a
        // progressive source outside playlist mode are OPEN, and everything else is SEGMENT.
        @JvmStatic
        fun streamTypeFor(player: StreamPlayer, dataType: Int): LoadKind {
            if (dataType == C.DATA_TYPE_MANIFEST) {
                return if (player.playlistMode) LoadKind.PLAYLIST else LoadKind.OPEN
            }
            if (!player.playlistMode && player.currentSource?.kind == MediaKind.PROGRESSIVE) {
                return LoadKind.OPEN
            }
            return LoadKind.SEGMENT
        }

        // Sends loadedmetadata at most once per source. It skips empty or placeholder windows and
        // needs tracks or the READY state.
        @JvmStatic
        fun emitLoadedMetadata(player: StreamPlayer) {
            val exoPlayer: ExoPlayer = player.player
            val timeline: Timeline = exoPlayer.currentTimeline
            if (player.metadataLoaded || timeline.isEmpty) {
                return
            }
            if (timeline.getWindow(exoPlayer.currentMediaItemIndex, player.window, 0L).isPlaceholder) {
                return
            }
            val ready: Boolean = exoPlayer.playbackState == Player.STATE_READY
            if (!exoPlayer.currentTracks.groups.isEmpty() || ready) {
                val videoSize = exoPlayer.videoSize
                val width: Int = videoSize.width
                // A width of 0 is accepted when there is no video track or the player is already
                // READY. In that case the event carries w 0.
                if (width == 0) {
                    // Wait for the video size while a video track is still pending.
                    val hasVideo: Boolean = exoPlayer.currentTracks.containsType(C.TRACK_TYPE_VIDEO)
                    if (hasVideo && !ready) {
                        return
                    }
                }
                player.metadataLoaded = true
                // The stored duration is written as JSON null when currentDurationSeconds returns
                // null.
                player.durationSec = player.currentDurationSeconds()
                player.sendEvent(
                    "loadedmetadata",
                    JSONObject().put("dur", player.durationSec ?: JSONObject.NULL).put("live", player.isLive()).put("w", width).put("h", videoSize.height)
                )
            }
        }

        // Reports the synced time, the buffered range and frame counters. It also tracks HLS
        // discontinuities on the play side and refills retry budgets.
        @JvmStatic
        fun sendTimeUpdate(player: StreamPlayer) {
            if (player.player.currentTimeline.isEmpty) {
                return
            }
            val windowPositionMs: Long = player.getWindowPosition()
            val syncedPosition: Long = player.getSyncedPosition()
            val syncClock: SyncClock = player.syncClock
            // The buffer end is shifted by the same offset as the position and never falls below
            // it. For example, a synced 103,000 with a computed 101,000 gives b = [[103.0,
            // 103.0]].
            var bufferedUntil: Long = player.player.bufferedPosition + windowPositionMs + syncClock.offset
            if (bufferedUntil < syncedPosition) {
                bufferedUntil = syncedPosition
            }
            val counters = player.player.videoDecoderCounters
            counters?.ensureUpdated()
            // f holds [rendered + skipped + dropped, dropped]; with no video decoder both are 0.
            val count: Int = if (counters != null) counters.renderedOutputBufferCount + counters.skippedOutputBufferCount + counters.droppedBufferCount else 0
            val dropped: Int = counters?.droppedBufferCount ?: 0
            player.sendEvent(
                "timeupdate",
                JSONObject().put("t", toSeconds(syncedPosition)).put("b", JSONArray().put(JSONArray().put(toSeconds(syncedPosition)).put(toSeconds(bufferedUntil)))).put("f", JSONArray().put(count).put(dropped)),
            )
            val tracker: LoadEventTracker = player.loadTracker
            val periodPositionMs: Long = player.player.currentPosition + windowPositionMs
            if (tracker.tracking) {
                val playlist = (tracker.manifestSource.invoke() as? HlsManifest)?.mediaPlaylist
                if (playlist != null) {
                    // The target is the period position in microseconds minus the window offset.
                    // The loop picks the last segment starting at or before it; at 20,000 ms that
                    // is 20,000,000 µs minus the offset.
                    val targetUs: Long = periodPositionMs * 1000 - tracker.windowOffsetSource.invoke() as Long
                    var index: Int? = null
                    for (i in playlist.segments.size - 1 downTo 0) {
                        if (playlist.segments[i].relativeStartTimeUs <= targetUs) {
                            index = i
                            break
                        }
                    }
                    if (index != null) {
                        val sequence: Long = playlist.discontinuitySequence.toLong() + playlist.segments[index].relativeDiscontinuitySequence
                        val lastSequence: Long? = tracker.lastPlayDiscontinuity
                        // The first observed sequence only sets the marker, and an event goes out
                        // only when a later sequence differs.
                        if (lastSequence != null && sequence != lastSequence) {
                            tracker.eventSink.apply("discontinuity", JSONObject().put("kind", "play"))
                        }
                        tracker.lastPlayDiscontinuity = sequence
                    }
                }
            }
            // Retry budgets refill after ten seconds without a recovery.
            if (player.lastRecoveryTime > 0L && SystemClock.elapsedRealtime() - player.lastRecoveryTime > 10_000L) {
                // stallCount and reloadTriggered are not part of the refill.
                player.lastRecoveryTime = 0L
                player.retryCount = 0
                player.recoveryPolicy.reopenCount = 0
                player.segmentRetries = 0
                player.timeoutRetries = 0
                player.errorRetries = 0
            }
        }

        // A segment counts as behind when it ended at least ten seconds before the period
        // position. For example, an end of 40,000 with position 51,000 qualifies because 50,000 ≤
        // 51,000. An empty timeline gives −1, which never counts.
        @JvmStatic
        fun countSegmentBehind(player: StreamPlayer, segmentEndMs: Long) {
            val currentTimeline: Timeline = player.player.currentTimeline
            val periodPositionMs: Long = if (!currentTimeline.isEmpty) {
                val positionMs: Long = player.player.currentPosition
                Util.usToMs(currentTimeline.getWindow(player.player.currentMediaItemIndex, player.window, 0L).positionInFirstPeriodUs) + positionMs
            } else {
                -1L
            }
            val behind: Boolean = segmentEndMs >= 0 && periodPositionMs >= 0 && 10_000L + segmentEndMs <= periodPositionMs
            if (behind) {
                player.stallCount++
            }
            if (player.debugLogs) {
                Log.d(
                    "XGO_EXO",
                    "segmento hasta $segmentEndMs ms, posición $periodPositionMs ms en el período " +
                        "(fin−posición ${segmentEndMs - periodPositionMs} ms, búfer ${player.player.totalBufferedDuration} ms)" +
                        if (behind) {
                            ": DETRÁS"
                        } else {
                            ""
                        },
                )
            }
        }

        // Tries the recovery paths in a fixed order and returns on the first one taken. The order
        // is live stuck-buffering reopen, one stream reload on 403/410, live-edge reload, decoder
        // retry, then a scheduled progressive retry. If none applies, the error is reported.
        @JvmStatic
        fun handlePlaybackError(player: StreamPlayer, cause: PlaybackException) {
            if (!player.active || player.errored || player.currentSource == null) {
                return
            }
            var httpCause: Throwable? = cause
            var httpStatus: Int? = null
            // Takes the first HTTP response code found anywhere in the cause chain.
            while (httpCause != null) {
                if (httpCause is HttpDataSource.InvalidResponseCodeException) {
                    httpStatus = httpCause.responseCode
                    break
                }
                httpCause = httpCause.cause
            }
            var playlistCause: Throwable? = cause
            var playlistError: String? = null
            // The first stuck or reset playlist exception in the chain decides the playlist error
            // ID.
            while (playlistCause != null) {
                if (playlistCause is HlsPlaylistTracker.PlaylistStuckException) {
                    playlistError = "app.playlist_stuck"
                    break
                }
                if (playlistCause is HlsPlaylistTracker.PlaylistResetException) {
                    playlistError = "app.playlist_reset"
                    break
                }
                playlistCause = playlistCause.cause
            }
            val stream: TrailerRequest? = player.currentTrailer
            val liveRequest: LoadRequest? = player.currentSource
            run recovery@{
                if (liveRequest != null && liveRequest.live) {
                    val stuckCause: Throwable? = cause.cause
                    if (cause.errorCode == PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK && stuckCause is IllegalStateException) {
                        val stuckReason: String? = stuckCause.message
                        if (stuckReason != null && stuckReason.contains("stuck buffering", ignoreCase = true)) {
                            val policy: RecoveryPolicy = player.recoveryPolicy
                            val now: Long = SystemClock.elapsedRealtime()
                            // After three reopens the URL and time are recorded, so reopening the
                            // same URL within 120 s starts with no budget.
                            val decision: Decision = if (policy.reopenCount >= 3) {
                                policy.failedUrl = policy.currentUrl
                                policy.failedAtMs = now
                                policy.pendingSinceMs = -1L
                                policy.unwatchedSamples = 0
                                Decision(RecoveryAction.FAIL, 0L)
                            } else {
                                // Reopens are spaced at least thirty seconds apart.
                                val delay: Long = (policy.lastReopenMs + 30_000L - now).coerceAtLeast(0L)
                                // For example, with the last reopen 12 s ago the delay is 18,000
                                // ms. lastReopenMs becomes the scheduled time, so the next spacing
                                // counts from there.
                                policy.reopenCount++
                                policy.lastReopenMs = now + delay
                                policy.pendingSinceMs = -1L
                                policy.unwatchedSamples = 0
                                Decision(RecoveryAction.REOPEN, delay)
                            }
                            when (decision.action) {
                                RecoveryAction.FAIL -> {
                                    player.sendError(NativeError("other", null, "segment", "app.live_stalled", "vivo trabado sin cargar"))
                                    return
                                }
                                RecoveryAction.REOPEN -> {
                                    val delayMs: Long = decision.delayMs
                                    Log.w("XGO_PLAYER", "ExoPlayer trabado sin cargar: se reabre desde el borde en $delayMs ms")
                                    if (!player.waitingSent) {
                                        player.waitingSent = true
                                        emitSimpleEvent(player, "waiting")
                                    }
                                    player.handler.postDelayed(ReopenTask(player, player.currentSource?.requestNumber, 1), delayMs)
                                    return
                                }
                                else -> return@recovery
                            }
                        }
                    }
                }
                // The background task is queued before stopping the player. resolveStream then
                // bumps the generation and resolves the stream again.
                if (stream != null && !player.reloadTriggered && (httpStatus == 403 || httpStatus == 410)) {
                    player.reloadTriggered = true
                    val resolver: TrailerManager = TrailerManager.getInstance(player.activity)
                    resolver.executor.execute(TaskDispatcher(resolver, stream.videoId, 15))
                    player.player.stop()
                    player.sendRecovery("reload")
                    player.resolveStream()
                    return
                }
                val playbackErrorCode: Int = cause.errorCode
                // Behind-live-window and playlist errors get up to five reloads from the live
                // edge.
                if (playbackErrorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW || playlistError != null) {
                    if (player.segmentRetries < 5) {
                        player.segmentRetries++
                        player.requestRetry(true)
                        player.sendRecovery("reload")
                        return
                    }
                }
                if (retryErrorCodes.contains(playbackErrorCode)) {
                    if (player.retryCount < 2) {
                        player.retryCount++
                        player.requestRetry(false)
                        player.sendRecovery("retry")
                        return
                    }
                }
                if (player.isProgressive() && player.playlistMode) {
                    // The timeout flag is true only for the connection-timeout error code.
                    if (httpStatus !in httpErrorCodes && player.scheduleRetry(cause.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT, httpStatus)) {
                        return
                    }
                }
            }
            // Reached once the retries are spent; the error is reported with scope "playlist" and
            // the playlist error ID.
            if (playlistError != null) {
                player.sendError(NativeError("other", null, "playlist", playlistError, cause.message ?: ""))
                return
            }
            player.sendError(
                PlayerUtils.errorFor(
                    cause.errorCode,
                    cause.errorCodeName,
                    httpStatus,
                    player.streamType,
                    cause.message ?: "",
                ),
            )
        }

        // Resolves each segment's init URL against the playlist base URI and adds it to the
        // live-skip set. Segments without init data add nothing, and non-HLS manifests return
        // early.
        @JvmStatic
        fun collectSegmentUrls(player: StreamPlayer) {
            val manifest: HlsManifest = player.player.currentManifest as? HlsManifest ?: return
            val playlist = manifest.mediaPlaylist ?: return
            val urls = player.liveSkip.initSegmentUrls
            for (segment in playlist.segments) {
                val initUrl: String? = segment.initializationSegment?.url
                val resolved: String? = if (initUrl != null) UriUtil.resolve(playlist.baseUri, initUrl) else null
                if (resolved != null) {
                    urls.add(resolved)
                }
            }
        }

        @JvmStatic
        fun emitSimpleEvent(player: StreamPlayer, kind: String) {
            player.sendEvent(kind, JSONObject())
        }

        // Skips reassigning unchanged params, since setting layoutParams requests a new layout.
        // The view must already have FrameLayout params.
        @JvmStatic
        fun applyLayout(view: View, rect: PxRect) {
            val layout: FrameLayout.LayoutParams = view.layoutParams as FrameLayout.LayoutParams
            if (layout.leftMargin == rect.left && layout.topMargin == rect.top && layout.width == rect.width() && layout.height == rect.height()) {
                return
            }
            layout.leftMargin = rect.left
            layout.topMargin = rect.top
            layout.width = rect.width()
            layout.height = rect.height()
            view.layoutParams = layout
        }

    }

}
