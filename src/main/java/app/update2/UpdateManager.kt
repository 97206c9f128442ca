package app.update2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.collections.FunctionAdapter
import app.core2.AppUtils
import app.state.AppState
import app.net.DeferredTask as ManagerCallback
import app.service.BooleanCallback
import kotlin.jvm.internal.Ref
import app.update.CleanupTask
import app.update.ResultCallback
import app.update.UpdateStage
import app.update.UpdateState
import app.update.copy
import app.update2.ListenerDispatch as DownloadProgress
import app.util.NamedThreadFactory
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import net.telrodex.go.GoApp

/**
 * Actualizador de la app. Descarga y verifica el APK y lo entrega al instalador del sistema.
 */
class UpdateManager(@JvmField val context: Context) {
    companion object {
        /** Única instancia del actualizador de la app. */
        @JvmField
        @Volatile
        var instance: UpdateManager? = null

        /**
         * Double-checked locking on the volatile field. Holding only the application context keeps
         * an Activity from being retained.
         */
        @JvmStatic
        fun getInstance(context: Context): UpdateManager =
            instance ?: synchronized(UpdateManager::class.java) { instance ?: UpdateManager(context.applicationContext).also { instance = it } }
    }

    @JvmField
    val prefs = context.getSharedPreferences("xgo_update", Context.MODE_PRIVATE)
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    /**
     * A single thread runs checks, downloads and installs one at a time, in submission order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory(4))
    @JvmField
    val listeners: MutableList<(Any?) -> Any?> = CopyOnWriteArrayList()

    /** Clave pública del manifiesto, embebida en el APK. `null` si no quedó bien cargada. */
    val publicKey: ByteArray? = "d2ca5ed979400854372097a44765821a36a0e998ac935e8f3a8b61c37de23eee".chunked(2)
        .map { Character.digit(it[0], 16).shl(4) or Character.digit(it[1], 16) }
        .takeIf { it.all { b -> b >= 0 } }?.map { it.toByte() }?.toByteArray()

    @JvmField
    val updateDir = File(context.noBackupFilesDir, "update")

    /** Estado vigente. Se escribe en el trabajador y se difunde en el hilo principal. */
    @JvmField
    @Volatile
    var state: UpdateState = UpdateState()

    /** Manifiesto de la actualización encontrada. */
    @JvmField
    @Volatile
    var pendingManifest: UpdateManifest? = null

    /** Caídas seguidas de la descarga obligatoria. */
    @Volatile
    var failureCount = 0
    var retryCount = 0
    @JvmField
    var installIntent: Intent? = null
    @JvmField
    var activityRef: WeakReference<Activity>? = null
    val lifecycleObserver = androidx.lifecycle.t_2(11, this)

    @JvmField
    val checkTask = UpdateTask(this, 0)

    @JvmField
    val forcedCheckTask = UpdateTask(this, 1)

    @JvmField
    val installTimeoutTask = UpdateTask(this, 2)

    /** Holds taken by subscribeBlocking; the release of the last one cancels the pending checks. */
    @JvmField
    var holdCount = 0

    init {
        // Queued first on the executor, so it runs before any check.
        executor.execute(UpdateTask(this, 3))
        AppState.listeners.add(FunctionAdapter(2, this))
    }

    /** Busca actualización. */
    fun startCheck(userInitiated: Boolean) {
        executor.execute(UpdateCheckTask(this, userInitiated, 0))
    }

    /** Baja el APK, lo verifica y lo deja en READY. */
    fun download(manifest: UpdateManifest, base: UpdateState) {
        val file = apkFile(manifest)
        // Keeps the file for this version so a partial download can continue. All other files are
        // removed.
        updateDir.listFiles()?.forEach { if (it != file) it.delete() }
        // El mismo estado durante DOWNLOAD, con el progreso que lleva el archivo a medio bajar.
        setState(base.copy(stage = UpdateStage.DOWNLOADING, progress = file.length().times(100).div(manifest.size).toInt(), error = ""))
        try {
            val client = (context.applicationContext as GoApp).secureHttpClient().httpClient
            androidx.emoji2.text.n_2(client).download(
                manifest.apkUrl, file, manifest.size, manifest.sha256, ManagerCallback(3, this),
                DownloadProgress(this, base, 0)
            )
        } catch (e: DownloadException) {
            handleFailure(e.tag, e.message ?: "", base)
            return
        }
        val reason = AppUtils.verifyApkSignature(context, file, manifest.versionCode)
        // A file that fails the signature or version check is deleted, so it is never offered for
        // install.
        if (reason != null) { file.delete(); handleFailure(reason, "el APK bajado no es una versi\u00f3n nueva de esta app", base); return }
        // A successful download clears both the mandatory failure count and the 24-hour wait.
        failureCount = 0
        prefs.edit().remove("retryAfterMs").apply()
        // Sin aviso solo si el usuario pospuso esta misma versión y el plazo no venció.
        setState(
            base.copy(
                stage = UpdateStage.READY,
                blocking = base.required,
                prompt = base.required || prefs.getInt("snoozedVersion", 0) != manifest.versionCode
                    || System.currentTimeMillis() >= prefs.getLong("snoozedUntilMs", 0L)
            )
        )
    }

    /** Caída de la descarga. A las 3 deja de tapar la app. */
    fun handleFailure(tag: String, message: String, base: UpdateState) {
        // Optional downloads go through handleError. Only non-network errors set the 24-hour wait.
        if (!base.required) { handleError(tag, message, tag != "red", base); return }
        failureCount++
        val giveUp = failureCount >= 3
        Log.w("XGoUpdate", "obligatoria: fallo $failureCount de 3: $tag $message")
        setState(base.copy(stage = UpdateStage.ERROR, progress = -1, blocking = !giveUp, prompt = false, error = tag))
        // Below three failures, a forced check is retried in 15 seconds.
        if (!giveUp) handler.post(ScheduleCheck(this, true, 15_000L))
    }

    /** Error: con withRetry no reintenta por 24 h; si es de red, vuelve a buscar a los 30 min. */
    fun handleError(tag: String, message: String, withRetry: Boolean, base: UpdateState?) {
        Log.w("XGoUpdate", "actualizaci\u00f3n: $tag $message")
        if (withRetry) prefs.edit().putLong("retryAfterMs", System.currentTimeMillis() + 24 * 3_600_000L).apply()
        if (tag == "red") handler.post(ScheduleCheck(this, false, 30 * 60_000L))
        // Without a base, the error is applied on top of the current state.
        setState((base ?: state).copy(stage = UpdateStage.ERROR, progress = -1, prompt = false, error = tag))
    }

    /** Estado para mostrar: durante la reproducción se oculta el aviso que no tapa la app. */
    fun currentState(): UpdateState {
        val current = state
        if (!AppState.playback.isActive()) return current
        // Blocking prompts are still shown during playback.
        return if (current.prompt && !current.blocking) current.copy(prompt = false) else current
    }

    /** Inicia la instalación del APK ya bajado. */
    fun install(activity: Activity) {
        val manifest = pendingManifest ?: return
        val current = state
        if (current.stage != UpdateStage.READY) return
        if (AppState.playback.isActive()) {
            setState(current.copy(error = "reproduccion"))
            return
        }
        if (Build.VERSION.SDK_INT >= 26 && !activity.packageManager.canRequestPackageInstalls()) {
            setState(current.copy(error = "permiso"))
            return
        }
        setState(current.copy(stage = UpdateStage.INSTALLING, error = ""))
        // Plazo de 10 minutos para que termine la instalación.
        handler.removeCallbacks(installTimeoutTask)
        handler.postDelayed(installTimeoutTask, 10 * 60_000L)
        executor.execute(androidx.emoji2.text.BackgroundJob(this, manifest, current, 3))
    }

    fun installedVersionCode(): Long {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists from API 28 on.
        return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
    }

    fun onInstallFinished(message: String, userConfirmed: Boolean) {
        handler.removeCallbacks(installTimeoutTask)
        installIntent = null
        if (userConfirmed) {
            setState(UpdateState())
            return
        }
        Log.w("XGoUpdate", "instalaci\u00f3n sin terminar: $message")
        setState(
            state.copy(stage = UpdateStage.READY, progress = -1, error = null)
                .copy(error = if (message == "cancelada") "" else "instalacion")
        )
    }

    /**
     * Tells callback each change of `blocking` (the first call already when the current state
     * blocks) and takes a hold. The function returned unsubscribes, releases the hold and runs next.
     */
    fun subscribeBlocking(callback: BooleanCallback, next: () -> Any?): () -> Any? {
        val listener = ResultCallback(Ref.BooleanRef(), callback, 0)
        listeners.add(listener)
        holdCount++
        listener.invoke(currentState())
        return CleanupTask(this, listener, DeferredAction(Ref.BooleanRef(), this, 0), next)
    }

    fun apkFile(manifest: UpdateManifest) = File(updateDir, "xgo-" + manifest.versionCode + ".apk")

    fun setState(next: UpdateState) {
        state = next
        // The state is written at once, and listeners are notified on the main thread even when
        // the call comes from the executor.
        handler.post(UpdateTask(this, 4))
    }

}
