/*
 * Sets up the Python runtime once, runs external commands with a fixed environment and capped
 * output, probes resolved trailer stream URLs, and installs signed yt-dlp updates. initPython and
 * the binary swap share installLock. Updates run under updateLock and take installLock inside, so
 * the lock order is updateLock then installLock. The installed version and checksum live in the
 * "xgo_ytdlp" preferences next to the update timestamps. installedVersion and ensureBinary read
 * them, and updateNow and ensureBinary rewrite them. execute collects stdout and stderr on helper
 * threads and waits for the process, a watchdog and both pumps before returning.
 */
package app.media2

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.emoji2.text.n_2
import app.core2.AppUtils
import app.core2.CloseUtil
import app.net.DeferredTask
import app.output.OutputSink
import app.update2.UpdateClient
import app.update2.ManifestException
import app.update2.YtDlpManifest
import media.codec.Codec
import media.codec.JsonException
import net.telrodex.go.GoApp
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.NoSuchAlgorithmException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Prepares the Python runtime, runs processes for yt-dlp and keeps the downloaded yt-dlp updated.
 */
object NativeSetup {
    @Volatile
    var ready = false

    // Guards runtime setup and the replacement of the installed binary.
    @JvmField
    val installLock = Any()

    // Serializes updates of the downloaded binary.
    @JvmField
    val updateLock = Any()

    /** Copies the stream into the buffer, keeping at most 8 MiB and flagging truncation. */
    @JvmStatic
    fun drainInto(stream: InputStream, buffer: OutputSink) {
        var readLen: Int
        val chunk = ByteArray(16384)
        // The loop keeps reading until end of stream even after the cap is reached, so the source
        // is always drained; use closes it at the end or on an exception.
        stream.use { input ->
            while (input.read(chunk).also { readLen = it } >= 0) {
                // Holding the buffer's monitor makes the room check and the write one step for any
                // other code that locks the same buffer.
                synchronized(buffer) {
                    // 8388608 bytes is 8 MiB. Example: with 8388600 bytes stored and 16384 read,
                    // room is 8, truncated is set and only 8 bytes are written; once room is 0,
                    // reads only set the flag.
                    val room = 8388608 - buffer.out.size()
                    if (readLen > room) buffer.truncated = true
                    if (room > 0) buffer.out.write(chunk, 0, minOf(readLen, room))
                }
            }
        }
    }

    /**
     * The file sits under the no-backup directory, and updateNow installs into the same
     * "xgo-ytdlp" directory.
     */
    fun binaryFile(context: Context): File =
        File(context.applicationContext.getNoBackupFilesDir(), "xgo-ytdlp/yt-dlp")

    @JvmStatic
    fun installedVersion(context: Context): String? {
        val ctx = context.applicationContext
        // A stored version without the file on disk counts as not installed, so a deleted binary
        // makes updateNow download again.
        if (!binaryFile(ctx).isFile) return null
        return ctx.getSharedPreferences("xgo_ytdlp", Context.MODE_PRIVATE).getString("version", null)
    }

    /**
     * Prepares the Python runtime once.
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    @JvmStatic
    fun initPython(context: Context) {
        // Fast path without locking; the second check under installLock stops two threads from
        // both running setup.
        if (ready) return
        synchronized(installLock) {
            if (ready) return
            val started = SystemClock.elapsedRealtime()
            val runtime = YtDlpRuntime(context)
            YtDlpRuntime.killOrphanedProcesses()
            runtime.getPyrtDir()
            // Set only after setup returns, so a throw from the steps above leaves ready false and
            // the next call repeats the setup.
            ready = true
            val bootMs = SystemClock.elapsedRealtime() - started
            val version = installedVersion(context)
            Log.i("XGoYtDlp", "Python listo en $bootMs ms, yt-dlp ${version ?: "sin bajar"}")
        }
    }

    /**
     * Parses the resolved streams from a single JSON object; null if the text is not valid.
     */
    @JvmStatic
    fun parseStreams(resultJson: String): TrailerStreams? {
        // Any failure is caught below and yields null: a missing key failing its cast, a wrong
        // type, a non-object value or trailing text.
        return try {
            val parser = Codec(0, resultJson)
            parser.skipWhitespace()
            val value = parser.parseValue(0)
            parser.skipWhitespace()
            // Example: a valid object followed by extra characters leaves the parser short of the
            // end, so it throws and the result is null.
            if (parser.atEnd()) AppUtils.asMap(value)!!.let { map ->
                    val headers = LinkedHashMap<String, String>()
                    // Header names and values must all be strings; a missing headers object fails
                    // the !! and gives null.
                    for ((k, v) in AppUtils.asMap(map["headers"])!!) headers[k as String] = v as String
                    // Numeric fields must arrive from the parser as Long; width, height and fps
                    // are narrowed with toInt.
                    TrailerStreams(
                        map["videoId"] as String, map["videoUrl"] as String, map["audioUrl"] as String,
                        (map["width"] as Long).toInt(), (map["height"] as Long).toInt(), (map["fps"] as Long).toInt(),
                        map["resolvedBy"] as String, map["userAgent"] as String, headers,
                        map["expiresAtSec"] as Long, map["resolvedAtSec"] as Long, map["durationMs"] as Long
                    )
                } else throw JsonException("texto sobrante en " + parser.offset)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Checks that the end of the video and audio URLs can be fetched.
     */
    @Throws(TrailerException::class, IOException::class)
    @JvmStatic
    fun probeStreams(streams: TrailerStreams) {
        val userAgent = streams.userAgent
        val headers = streams.headers
        // Video is checked before audio, and the first URL that fails throws, so audio is not
        // probed when video fails.
        for ((kind, url) in listOf("video" to streams.videoUrl, "audio" to streams.audioUrl)) {
            // The length comes from a numeric clen parameter when present. Otherwise a one-byte
            // range request reads the total from Content-Range, e.g. "bytes 0-0/523000" gives
            // 523000.
            val length = findQueryParam(url, "clen")?.toLongOrNull()
                ?: run {
                    var totalLength: Long? = null
                    val conn = openRangeConnection(url, 0L, 0L, userAgent, headers)
                    try {
                        // Only a 206 answer yields a length; any other status leaves it null, and
                        // the URL is rejected below.
                        if (conn.responseCode == HttpURLConnection.HTTP_PARTIAL) totalLength = conn.getHeaderField("Content-Range")
                            ?.substringAfterLast('/')?.trim()?.toLongOrNull()
                    } catch (e: IOException) {
                        throw TrailerException("red", "sonda: $e")
                    } finally {
                        conn.disconnect()
                    }
                    totalLength
                }
            // An unknown length or one under 4096 falls through to the throw. Example: length
            // 1000000 gives start 950000 and requests bytes 950000-951023.
            if (length != null && length >= 4096L) {
                val start = length * 95 / 100
                val tail = openRangeConnection(url, start, start + 1023, userAgent, headers)
                val code = try {
                    val status = tail.responseCode
                    // The body is read only for 206; a 200 means the server ignored the range and
                    // is accepted without reading it.
                    if (status == HttpURLConnection.HTTP_PARTIAL) tail.inputStream.use { it.readBytes() }
                    status
                } catch (e: IOException) {
                    throw TrailerException("red", "sonda: $e")
                } finally {
                    tail.disconnect()
                }
                if (code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_OK) continue
            }
            throw TrailerException("no_completo", streams.resolvedBy + ": la URL de " + kind + " no sirve el final")
        }
    }

    /**
     * Opens a ranged request with the extractor's user agent and headers.
     */
    @Throws(IOException::class)
    fun openRangeConnection(url: String, start: Long, end: Long, userAgent: String, headers: Map<String, String>): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 8000
        conn.readTimeout = 8000
        // Extractor headers are applied first, so a User-Agent or Range among them is replaced by
        // the two calls below.
        for ((key, value) in headers) conn.setRequestProperty(key, value)
        conn.setRequestProperty("User-Agent", userAgent)
        // The end is inclusive, so start 0 and end 0 ask for a single byte.
        conn.setRequestProperty("Range", "bytes=$start-$end")
        return conn
    }

    @JvmStatic
    fun findQueryParam(url: String, name: String): String? {
        // Takes what follows the first '?' and precedes '#'; with no '?' the query is empty and
        // the result is null. Example: "...?itag=1&clen=42#t" with name "clen" returns "42".
        val query = url.substringAfter('?', "").substringBefore('#')
        if (query.isEmpty()) return null
        for (pair in query.split('&')) {
            // The first match wins. A matching pair without '=' returns an empty string, and
            // values are not URL-decoded.
            if (pair.substringBefore('=') == name) return pair.substringAfter('=', "")
        }
        return null
    }

    /**
     * Runs a process with only the given environment, capturing its capped stdout and stderr.
     */
    @Throws(IOException::class, InterruptedException::class)
    @JvmStatic
    fun execute(command: ArrayList<String>, env: Map<String, String>, cwd: File, killProcessGroup: (Process) -> Any?): ProcessSnapshot {
        val started = System.nanoTime()
        val builder = ProcessBuilder(command).directory(cwd)
        val environment = builder.environment()
        // The inherited environment is cleared so the child sees only the entries in env.
        environment.clear()
        environment.putAll(env)
        val process = builder.start()
        // Closing stdin gives the child end-of-file at once if it reads input.
        process.outputStream.close()
        val out = OutputSink()
        val err = OutputSink()
        val stdoutPump = CloseUtil.startThread("xgo-proc-out", StreamPump(process, out, 0))
        val stderrPump = CloseUtil.startThread("xgo-proc-err", StreamPump(process, err, 1))
        val timedOut = AtomicBoolean(false)
        val doneMonitor = Object()
        val done = Ref.BooleanRef()
        val watchdog = CloseUtil.startThread("xgo-proc-timeout", ProcessWatchdog(doneMonitor, done, timedOut, killProcessGroup, process))
        val exitCode = process.waitFor()
        // done is set under doneMonitor with notifyAll, so a watchdog waiting on that monitor
        // wakes; the join below waits for it to end before timedOut is read.
        synchronized(doneMonitor) {
            done.element = true
            doneMonitor.notifyAll()
        }
        watchdog.join()
        // The process group is killed again after exit, before the pumps are joined, and only then
        // are both buffers read.
        killProcessGroup(process)
        stdoutPump.join()
        stderrPump.join()
        // Truncation is reported if either stream hit the cap; the elapsed time is the nanoTime
        // difference divided by 1000000 to give ms.
        return ProcessSnapshot(exitCode, out.toText(), err.toText(), timedOut.get(), out.truncated || err.truncated, (System.nanoTime() - started) / 1000000)
    }

    /** Updates the downloaded yt-dlp at most daily, retrying failures after an hour, unless forced. */
    @JvmStatic
    fun updateIfNeeded(context: Context, force: Boolean) {
        // updateLock stops two updates, including the forced one from ensureBinary, from
        // downloading and installing at the same time.
        synchronized(updateLock) {
            updateNow(context, force)
        }
    }

    @JvmStatic
    fun updateNow(context: Context, force: Boolean) {
        val ctx = context.applicationContext
        val prefs = ctx.getSharedPreferences("xgo_ytdlp", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        val updateDue = now - prefs.getLong("lastUpdateOkMs", 0L) >= 86400000L
        val retryDue = now - prefs.getLong("lastUpdateFailMs", 0L) >= 3600000L
        // Unless force is set, both the 24 h success window and the 1 h failure window must have
        // passed. Example: a success 10 hours ago returns here.
        if (!force && (!updateDue || !retryDue)) return
        // The application context must be a GoApp; this cast runs outside the try below.
        val okHttp = (ctx as GoApp).secureHttpClient().httpClient()
        val pubHex = "d2ca5ed979400854372097a44765821a36a0e998ac935e8f3a8b61c37de23eee"
        val pubKey = ByteArray(32)
        var keyOk = true
        // Each key byte comes from two hex digits, high nibble first. A non-hex digit stops the
        // parse, and the update is skipped without recording a failure.
        for (i in 0..31) {
            val hi = Character.digit(pubHex[i * 2], 16)
            val lo = Character.digit(pubHex[i * 2 + 1], 16)
            if (hi < 0 || lo < 0) {
                keyOk = false
                break
            }
            pubKey[i] = ((hi shl 4) or lo).toByte()
        }
        if (!keyOk) {
            Log.w("XGoYtDlp", "sin clave pública: yt-dlp no se actualiza")
            return
        }
        try {
            val t0 = SystemClock.elapsedRealtime()
            // Passing the stored lastIssuedAt lets verification reject a manifest older than one
            // already accepted.
            val manifest: YtDlpManifest = verifyAppUpdate(
                UpdateClient.fetchManifest("https://updates.example/app/android/ytdlp.json", okHttp),
                pubKey,
                now / 1000,
                prefs.getLong("lastIssuedAt", 0L)
            )
            // The issue time is saved as soon as verification passes, even if the download later
            // fails.
            prefs.edit().putLong("lastIssuedAt", manifest.issuedAt).apply()
            initPython(ctx)
            // installedVersion is null when no binary exists, so a first run always downloads.
            if (installedVersion(ctx) != manifest.version) {
                // Each version downloads to its own file name, in a directory separate from the
                // installed binary.
                val downloadFile = File(File(ctx.getNoBackupFilesDir(), "xgo-ytdlp-dl"), "yt-dlp-" + manifest.version)
                n_2.download(
                    n_2(okHttp),
                    manifest.url,
                    downloadFile,
                    manifest.size,
                    manifest.sha256,
                    DeferredTask(2, downloadFile),
                    null,
                    96
                )
                // installLock keeps the swap and the preference write together against initPython.
                // commit writes synchronously, so version and sha256 are stored before the lock is
                // released.
                synchronized(installLock) {
                    installBinary(downloadFile, File(ctx.getNoBackupFilesDir(), "xgo-ytdlp"))
                    prefs.edit().putString("version", manifest.version).putString("sha256", manifest.sha256).commit()
                }
                // Every file in the download directory is then removed, including the copy just
                // installed.
                val staleDownloads = downloadFile.parentFile?.listFiles()
                if (staleDownloads != null) for (stale in staleDownloads) stale.delete()
            }
            // The success time is recorded whether or not a new version was installed.
            prefs.edit().putLong("lastUpdateOkMs", now).apply()
            Log.i("XGoYtDlp", "yt-dlp " + manifest.version + " en " + (SystemClock.elapsedRealtime() - t0) + " ms")
        } catch (e: Exception) {
            prefs.edit().putLong("lastUpdateFailMs", now).apply()
            Log.w("XGoYtDlp", "actualización falló (reintento en 1 h): $e")
        }
    }

    /**
     * Checks ytdlp.json as the app manifest is checked: the Ed25519 signature with publicKey,
     * issued_at and valid_days against nowSec and the newest issued_at already accepted, an https
     * url, a 64-hex sha256, and a version such as "2025.01.15". Any failure throws.
     */
    @Throws(ManifestException::class, NoSuchAlgorithmException::class)
    fun verifyAppUpdate(text: String, publicKey: ByteArray, nowSec: Long, lastIssuedAt: Long): YtDlpManifest {
        val map = AppUtils.parseSignedManifest(text, publicKey)
        val issuedAt = AppUtils.checkManifestValidity(map, nowSec, lastIssuedAt)
        val version = AppUtils.getStringField("version", map)
        // The version is checked before size, url and sha256 are read, so a bad version is
        // reported first.
        if (!YtDlpManifest.VERSION_PATTERN.matches(version)) throw ManifestException("manifiesto", "version inv\u00e1lida: $version")
        // The size must lie between 1 and Int.MAX_VALUE.
        return YtDlpManifest(AppUtils.getLongInRange(map, "size", 1L, Int.MAX_VALUE.toLong()), issuedAt, version,
            AppUtils.getManifestUrl(map), AppUtils.getSha256Digest(map))
    }

    /** Copies the download next to the binary, then renames it over the old one. */
    @Throws(IOException::class)
    fun installBinary(source: File, dir: File) {
        dir.mkdirs()
        val target = File(dir, "yt-dlp")
        // Staging in the target's own directory keeps the rename within one directory.
        val staging = File(dir, "yt-dlp.new")
        source.copyTo(staging, overwrite = true)
        // If the first rename fails, the old target is deleted and the rename is tried once more.
        // If that also fails, the staging copy is removed and IOException is thrown.
        if (!staging.renameTo(target)) {
            target.delete()
            if (!staging.renameTo(target)) {
                staging.delete()
                throw IOException("no se pudo reemplazar $target")
            }
        }
    }

    /** Returns the downloaded yt-dlp if its checksum matches the stored one, downloading it again otherwise. */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    @JvmStatic
    fun ensureBinary(context: Context): File? {
        val ctx = context.applicationContext
        val bin = binaryFile(ctx)
        val prefs = ctx.getSharedPreferences("xgo_ytdlp", Context.MODE_PRIVATE)
        val wantSha = prefs.getString("sha256", null)
        // The binary is returned as-is only when its hash equals the stored sha256.
        if (bin.isFile && wantSha != null && ZipInstaller.sha256Hex(bin) == wantSha) return bin
        // A file with no stored hash, a stored hash with no file, or a mismatch clears the binary
        // and its preferences, so the forced update below downloads again.
        if (bin.isFile || wantSha != null) {
            Log.w("XGoYtDlp", "yt-dlp no coincide con su manifiesto: se vuelve a bajar")
            bin.delete()
            prefs.edit().remove("version").remove("sha256").commit()
        }
        // Forced, so the daily and hourly windows are ignored; updateNow catches its own errors,
        // so a failure shows only as the null result below.
        updateIfNeeded(ctx, true)
        // The hash is checked again after the update; a failed or skipped install returns null.
        return if (bin.isFile && prefs.getString("sha256", null) == ZipInstaller.sha256Hex(bin)) bin else null
    }
}
