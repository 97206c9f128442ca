/*
 * Runs one of two jobs chosen by mode. With mode 0 it checks an UpdateManager for an update: it
 * stops while a download or install is underway, and it defers while playback is active or a retry
 * wait is pending. It then fetches and parses the manifest, puts the device in a stable rollout
 * bucket, picks a policy, and either clears pending files or publishes an AVAILABLE state and
 * downloads. Any other mode treats target as a MediaHandler and sets its player's skip-silence
 * flag to force. So force means a user-started check in mode 0 and the wanted flag otherwise.
 */
package app.update2

import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.media3.common.Player
import app.core2.AppUtils
import app.media.io.MediaHandler
import app.player.PlayerListener
import app.player.SkipSilenceEvent
import app.state.AppState
import app.update.UpdateStage
import app.update.UpdateState
import app.update.copy
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import net.telrodex.go.GoApp

class UpdateCheckTask(val target: Any, val force: Boolean, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val manager = target as UpdateManager
                val current = manager.state
                val stage = current.stage
                // Returning here keeps a second check from overwriting the state of a download or
                // install that is in progress.
                if (stage == UpdateStage.DOWNLOADING || stage == UpdateStage.INSTALLING) {
                    return
                }
                val prefs = manager.prefs
                if (!force) {
                    if (AppState.playback.isActive()) {
                        // A check that is not forced does not run during playback; it posts a
                        // ScheduleCheck carrying 600,000 ms (10 minutes) instead.
                        manager.handler.post(ScheduleCheck(manager, false, 10 * 60_000L))
                        return
                    }
                    // retryAfterMs is set 24 h ahead by handleError when withRetry is true; forced
                    // checks ignore it.
                    if (System.currentTimeMillis() < prefs.getLong("retryAfterMs", 0)) return
                }
                // withRetry is false and the tag is not "red", so there is no 24 h wait and no
                // 30-minute recheck, only an ERROR state.
                val key = manager.publicKey ?: run {
                    manager.handleError("sin_clave", "el APK no trae la clave p\u00fablica del manifiesto", false, null)
                    return
                }
                manager.setState(current.copy(stage = UpdateStage.CHECKING, error = ""))
                val manifest: UpdateManifest
                try {
                    val text = UpdateClient.fetchManifest(
                        "https://updates.example/app/android/stable.json",
                        (manager.context.applicationContext as GoApp).secureHttpClient().httpClient
                    )
                    manifest = AppUtils.parseManifest(
                        text, key,
                        UpdateAbis.filterSupportedAbis(Build.SUPPORTED_ABIS.toList()),
                        System.currentTimeMillis() / 1000,
                        prefs.getLong("lastIssuedAt", 0)
                    )
                } catch (e: ManifestException) {
                    // Manifest errors pass withRetry true, so checks that are not forced skip the
                    // next 24 h.
                    manager.handleError(e.tag, e.message ?: "", true, null)
                    return
                } catch (e: IOException) {
                    // The tag "red" makes handleError post a check 30 minutes later without
                    // setting the 24 h wait.
                    manager.handleError("red", e.toString(), false, null)
                    return
                }
                // This is stored only after a successful parse, and it is fed back to
                // parseManifest on the next check.
                prefs.edit().putLong("lastIssuedAt", manifest.issuedAt).apply()
                val installed = manager.installedVersionCode()
                // Reparto estable del rollout por dispositivo: un valor de 0 a 99.
                var deviceId: String? = Settings.Secure.getString(manager.context.contentResolver, "android_id")
                // If android_id is missing, blank or equal to this fixed value, a random UUID is
                // used instead. It is saved once, so the device's bucket stays the same across
                // checks.
                if (deviceId == null || deviceId.isBlank() || deviceId == "9774d56d682e549c") {
                    deviceId = prefs.getString("deviceId", null)
                    if (deviceId == null) {
                        deviceId = UUID.randomUUID().toString()
                        prefs.edit().putString("deviceId", deviceId).apply()
                    }
                }
                val hash = MessageDigest.getInstance("SHA-256").digest("xgo-rollout:$deviceId".toByteArray(Charsets.UTF_8))
                // The first four digest bytes are read as an unsigned big-endian value in a Long,
                // so the result is never negative. For example, 00 00 01 2D gives 301, and 301 %
                // 100 gives bucket 1.
                val bucket = ((((hash[0].toLong() and 0xffL) shl 24) or ((hash[1].toLong() and 0xffL) shl 16) or
                    ((hash[2].toLong() and 0xffL) shl 8) or (hash[3].toLong() and 0xffL)) % 100).toInt()
                val policy = when {
                    // The order matters. For example, with installed 1234, manifest 1237 gives
                    // NONE because 123 <= 123. REQUIRED ignores the rollout. A rolloutPercent of
                    // 30 admits buckets 0–29.
                    manifest.versionCode / 10 <= installed / 10 || manifest.versionCode <= installed -> UpdatePolicy.NONE
                    installed / 10 < manifest.minSupported -> UpdatePolicy.REQUIRED
                    force || bucket < manifest.rolloutPercent -> UpdatePolicy.AVAILABLE
                    else -> UpdatePolicy.NONE
                }
                Log.i("XGoUpdate", "manifiesto ${manifest.versionName} (${manifest.abi} ${manifest.versionCode}), m\u00ednimo ${manifest.minSupported}, rollout ${manifest.rolloutPercent} %: $policy")
                if (policy == UpdatePolicy.NONE) {
                    manager.pendingManifest = null
                    // listFiles can return null, so the safe call skips the delete when the
                    // directory is absent.
                    manager.updateDir.listFiles()?.forEach { it?.delete() }
                    manager.setState(UpdateState())
                } else {
                    manager.pendingManifest = manifest
                    val required = policy == UpdatePolicy.REQUIRED
                    // Notas en el idioma del dispositivo; si no hay, en inglés, en español o las primeras.
                    val locale = Locale.getDefault()
                    val language = locale.language
                    val country = locale.country
                    // Notes are looked up in this order: an exact "lang-COUNTRY" key, the
                    // language, English, Spanish, any entry, and finally an empty string.
                    val notes = manifest.notes[if (country.isNotEmpty()) "$language-$country" else language]
                        ?: manifest.notesFor(language)
                        ?: manifest.notesFor("en")
                        ?: manifest.notesFor("es")
                        ?: manifest.notes.values.firstOrNull()
                        ?: ""
                    // A required update blocks only until handleFailure has counted three download
                    // failures in a row.
                    val base = UpdateState(
                        stage = UpdateStage.AVAILABLE,
                        versionCode = manifest.versionCode,
                        versionName = manifest.versionName,
                        notes = notes,
                        required = required,
                        blocking = required && manager.failureCount < 3
                    )
                    manager.setState(base)
                    // An optional update found during playback stays AVAILABLE but is not
                    // downloaded yet.
                    if (AppState.playback.isActive() && !required && !force) {
                        manager.handler.post(ScheduleCheck(manager, false, 10 * 60_000L))
                    } else {
                        // download fetches and verifies the file on the current thread before this
                        // task returns.
                        manager.download(manifest, base)
                    }
                }
            }
            else -> {
                val player = ((target as MediaHandler).state as PlayerListener).player
                // Setting the flag and sending the event only when the value changes keeps
                // listeners from getting repeated events.
                if (player.skipSilenceEnabled != force) {
                    player.skipSilenceEnabled = force
                    player.listeners.sendEvent(Player.EVENT_SKIP_SILENCE_ENABLED_CHANGED, SkipSilenceEvent(force))
                }
            }
        }
    }
}
