/*
 * Packs several MainActivity actions into one Function0, chosen by kind: set the exit-offered
 * flag, rerun the startup check, open the updater screen, finish the activity, or fetch the
 * bridge's engine. Invoking returns Unit for the side-effect kinds and the engine, or null, for
 * the rest.
 */
package app.service;

import android.content.Intent;

import net.telrodex.go.MainActivity;
import net.telrodex.go.update.UpdaterActivity;

import kotlin.jvm.internal.Intrinsics;

import app.engine2.EngineBridge;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/** Runs one of several actions on a {@link MainActivity}, selected by {@code kind}. */
public final class MainActivityAction implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                activity.exitOffered = true;
                break;
            case 1:
            // Kinds 1, 2 and 3 share the same behaviour.
            case 2:
            case 3:
                activity.runStartupCheck();
                break;
            case 4:
                Intrinsics.checkNotNull(activity, "activity");
                activity.startActivity(new Intent(activity, UpdaterActivity.class));
                break;
            case 5:
                activity.finish();
                break;
            // Kinds 6 and above, and negatives, land here; a missing bridge yields null rather
            // than throwing.
            default:
                EngineBridge bridge = activity.engineBridge;
                return bridge != null ? bridge.engine : null;
        }
        return Unit.INSTANCE;
    }
}
