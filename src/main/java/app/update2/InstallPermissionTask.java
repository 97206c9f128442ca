/*
 * Zero-argument callbacks bound to one UpdaterActivity, with kind choosing the action. Kinds 0 and
 * 1, and any value other than 2 or 3, start a forced update check. Kind 2 asks the manager to
 * install through the activity. Kind 3 tries to open a settings screen where the
 * install-from-unknown-sources permission can be granted. If no screen opens, kind 3 sets
 * manualPermission and redraws the current update state.
 */
package app.update2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import net.telrodex.go.update.UpdaterActivity;

public final class InstallPermissionTask implements Function0 {
    public final int kind;
    public final UpdaterActivity activity;

    public InstallPermissionTask(UpdaterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Starts true and becomes false only when the intent list runs out in kind 3; no other
        // branch reads it.
        boolean started = true;
        UpdaterActivity updaterActivity = this.activity;
        switch (this.kind) {
            case 0:
                {
                    UpdateManager manager = updaterActivity.manager;
                    // An unset manager throws through throwUninitializedPropertyAccessException instead of continuing.
                    if (manager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("manager");
                        throw null;
                    }
                    manager.startCheck(true);
                    break;
                }
            case 1:
                {
                    UpdateManager manager = updaterActivity.manager;
                    if (manager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("manager");
                        throw null;
                    }
                    manager.startCheck(true);
                    break;
                }
            case 2:
                {
                    UpdateManager manager = updaterActivity.manager;
                    if (manager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("manager");
                        throw null;
                    }
                    manager.install(updaterActivity);
                    break;
                }
            case 3:
                {
                    // Intenta abrir, en orden, la pantalla de permiso de instalación más específica disponible.
                    List intents = CollectionsKt.createListBuilder(10);
                    // The per-app screen exists only from API 26. On older devices the list holds
                    // just the security settings and the general settings.
                    if (Build.VERSION.SDK_INT >= 26) {
                        intents.add(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                Uri.parse("package:" + updaterActivity.getPackageName())));
                    }
                    intents.add(new Intent("android.settings.SECURITY_SETTINGS"));
                    intents.add(new Intent("android.settings.SETTINGS"));
                    // The list is tried in insertion order, most specific screen first.
                    Iterator it = CollectionsKt.build(intents).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            started = false;
                            break;
                        }
                        Intent intent = (Intent) it.next();
                        // If an intent throws ActivityNotFoundException or SecurityException, the
                        // loop moves on to the next one. The first intent that starts ends the
                        // loop with started still true. For example, on API 30 with no per-app
                        // screen, SECURITY_SETTINGS opens.
                        try {
                            updaterActivity.startActivity(intent);
                        } catch (ActivityNotFoundException | SecurityException unused) {
                            continue;
                        }
                        break;
                    }
                    // True only when every intent in the list failed.
                    updaterActivity.manualPermission = !started;
                    if (!started) {
                        UpdateManager manager = updaterActivity.manager;
                        if (manager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("manager");
                            throw null;
                        }
                        // Redraws with the current manager state so the screen reflects
                        // manualPermission, which was just set.
                        updaterActivity.showState(manager.currentState());
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    UpdateManager manager = updaterActivity.manager;
                    if (manager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("manager");
                        throw null;
                    }
                    manager.startCheck(true);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
