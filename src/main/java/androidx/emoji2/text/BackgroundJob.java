package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.util.Log;
import android.view.Display;

import app.collections.FunctionAdapter;
import app.dns.TaskDispatcher;
import app.playback.DeviceCapabilities;
import app.update2.UpdateManager;
import app.update2.UpdateManifest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.telrodex.go.update.ApkInstaller;

/**
 * One Runnable for two background jobs; kind picks it. 2: the device capabilities JSON for
 * app.capabilities, computed here and handed to the callback on the handler's thread. 3: the
 * install of a downloaded update through a PackageInstaller session.
 */
public final class BackgroundJob implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public BackgroundJob(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                try {
                    ((Handler) this.second).post(new TaskDispatcher(this.third, DeviceCapabilities.getDeviceCapabilities((Display) this.first), 8));
                } catch (Exception e) {
                    // The call then stays unanswered.
                    Log.w("XGoBridge", "capacidades: " + e);
                }
                return;
            default:
                install((UpdateManager) this.first, (UpdateManifest) this.second);
                return;
        }
    }

    /**
     * Writes the APK into a new session and commits it; the outcome reaches
     * ApkInstaller.ResultReceiver. A failure before the commit ends the install at once.
     */
    private static void install(UpdateManager manager, UpdateManifest manifest) {
        Context context = manager.context;
        File apk = manager.apkFile(manifest);
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        int sessionId = -1;
        try {
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(context.getPackageName());
            params.setSize(apk.length());
            sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (InputStream in = new FileInputStream(apk); OutputStream out = session.openWrite("base.apk", 0, apk.length())) {
                    byte[] buffer = new byte[65536];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    session.fsync(out);
                }
                session.commit(ApkInstaller.resultIntent(context, sessionId).getIntentSender());
            }
        } catch (Exception e) {
            if (sessionId != -1) {
                installer.abandonSession(sessionId);
            }
            manager.onInstallFinished(e.toString(), false);
        }
    }
}
