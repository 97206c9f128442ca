package net.telrodex.go.update;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.util.Log;

import app.update2.UpdateManager;

import java.lang.ref.Reference;

import kotlin.jvm.internal.Intrinsics;

/**
 * The end of an install: the PackageInstaller session commits with resultIntent, whose broadcast
 * reaches ResultReceiver (the name the manifest registers).
 */
public final class ApkInstaller {
    /**
     * An explicit broadcast to ResultReceiver, one per session. It must be mutable from API 31 on,
     * since the installer adds the status extras to it.
     */
    public static PendingIntent resultIntent(Context context, int sessionId) {
        Intent intent = new Intent(context, ResultReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        return PendingIntent.getBroadcast(context, sessionId, intent, flags);
    }

/**
 * Receptor del resultado de la sesión de paquetes: avisa al gestor y, si [STATUS_PENDING_USER_ACTION],
 * obtiene la pantalla de confirmación y la abre (o la recuerda si la actividad no está).
 */
public static final class ResultReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // A missing extra defaults to 1 (STATUS_FAILURE) and takes the failure path. A value of -1
        // is STATUS_PENDING_USER_ACTION, 0 is STATUS_SUCCESS, and 3 is STATUS_FAILURE_ABORTED,
        // which is reported as "cancelada".
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", PackageInstaller.STATUS_FAILURE);
        UpdateManager manager = UpdateManager.getInstance(context);
        if (status != PackageInstaller.STATUS_PENDING_USER_ACTION) {
            if (status == PackageInstaller.STATUS_SUCCESS) {
                manager.onInstallFinished("", true);
                return;
            }
            String message = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
            if (message == null) message = "";
            Log.w("XGoUpdate", "instalación: estado " + status + " " + message);
            manager.onInstallFinished(status == PackageInstaller.STATUS_FAILURE_ABORTED ? "cancelada" : "estado " + status + " " + message, false);
            return;
        }
        // El sistema pide confirmación del usuario: la intención viaja en el resultado.
        Intent confirmIntent = intent.getParcelableExtra("android.intent.extra.INTENT");
        if (confirmIntent == null) {
            manager.onInstallFinished("sin pantalla de confirmación", false);
            return;
        }
        // UpdaterActivity.onPause clears this weak reference. A null or finishing activity
        // therefore means there is no screen to host the confirmation.
        Reference reference = manager.activityRef;
        Activity activity = reference != null ? (Activity) reference.get() : null;
        if (activity == null || activity.isFinishing()) {
            // La actividad no está a la vista: se guarda y onResume la abre.
            manager.installIntent = confirmIntent;
            return;
        }
        try {
            // If the launch fails, the install ends as failed and the exception text is the
            // message.
            activity.startActivity(confirmIntent);
        } catch (Exception e) {
            Log.w("XGoUpdate", "no se pudo abrir la confirmación", e);
            manager.onInstallFinished(e.toString(), false);
        }
    }
}
}
