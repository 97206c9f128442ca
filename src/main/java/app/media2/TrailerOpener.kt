package app.media2

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.util.NamedThreadFactory
import app.core2.CloseUtil
import app.media.io.MediaHandler
import app.update.RuntimeInitializer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import net.telrodex.go.MainActivity

/**
 * Decides HOW to play a trailer:
 *  - low-RAM device with a YouTube app installed -> hand off to the app;
 *  - everywhere else (and low-RAM without the app) -> embed in-app.
 */
class TrailerManager(context: Context) {
    val lowRam: Boolean
    val backend: MediaHandler?
    @JvmField
    val trailerCache: Lazy<Any?>
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * A single thread runs submitted work one task at a time, in submission order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory(3))
    /**
     * Read by TrailerTask on other threads; volatile makes a new token visible to them.
     */
    @Volatile
    @JvmField
    var generation = 0

    init {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memInfo)
        // 1280 MiB is 1,342,177,280 bytes; at or below that the device counts as low-RAM even when
        // the system flag is off.
        this.lowRam = am.isLowRamDevice || memInfo.totalMem <= 1280L * 1024 * 1024
        this.backend =
            if (CloseUtil.isAvailable(context)) MediaHandler(context.applicationContext) else null
        this.trailerCache = lazy(RuntimeInitializer(context, 1))
    }

    /** Hands the video to a YouTube app on low-RAM devices, otherwise returns the in-app embed. */
    fun failure(activity: MainActivity, videoId: String, cause: String): TrailerOutcome {
        // After a successful handoff only a fallback with the cause is returned; the embed is
        // built only when no app took the video.
        if (lowRam && handoff(activity, videoId)) return TrailerExternal(cause)
        // Checked again because the handoff is skipped when RAM is not low; an invalid id throws
        // IllegalArgumentException.
        require(YoutubeIds.isValid(videoId)) { "id de YouTube inválido" }
        val embedUrl = "https://www.youtube-nocookie.com/embed/$videoId?autoplay=1&rel=0&playsinline=1"
        return TrailerEmbed(embedUrl, cause)
    }

    private fun handoff(activity: MainActivity, videoId: String): Boolean {
        if (!YoutubeIds.isValid(videoId)) return false
        val watchUri = Uri.parse("https://www.youtube.com/watch?v=$videoId")
        // Packages are tried in order and the first that starts wins; a missing or refused package
        // moves on to the next.
        for (pkg in CodecSource.players) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, watchUri).setPackage(pkg))
                return true
            } catch (_: ActivityNotFoundException) {
            } catch (_: SecurityException) {
            }
        }
        return false
    }

    companion object {
        @Volatile
        @JvmField
        var instance: TrailerManager? = null
        val helper = ZipInstaller()

        /** The shared service, made on first use (ZipInstaller.obtainStore). */
        fun getInstance(activity: MainActivity): TrailerManager = helper.obtainStore(activity)
    }
}

/**
 * How a trailer request ends; DispatchAction kind 0 turns each kind into playback, a page event or
 * an error.
 */
sealed class TrailerOutcome

/**
 * Streams to play. source is where they came from: CacheLevel's label ("memoria", "disco") or "no"
 * for a fresh resolve; ms is how long the resolve took (0 for a cache hit).
 */
class TrailerResolved(@JvmField val streams: TrailerStreams, @JvmField val source: String, @JvmField val ms: Long) : TrailerOutcome()

/** The page plays the trailer in the embed at url; cause is the failure code that led here. */
class TrailerEmbed(@JvmField val url: String, @JvmField val cause: String) : TrailerOutcome()

/** A YouTube app took the video; cause is the failure code that led here. */
class TrailerExternal(@JvmField val cause: String) : TrailerOutcome()

/** The id is not a YouTube video id. */
class TrailerRejected : TrailerOutcome()
