/*
 * Shows the updater screen and keeps it in step with the shared UpdateManager. onCreate binds the
 * views and adds stateListener to the manager's listener list, and onDestroy removes it. On a
 * first launch outside an active download or install, onCreate also starts a check. onResume
 * publishes this activity through the manager's weak activityRef and opens any install
 * confirmation intent that arrived while no activity was shown; onPause withdraws that reference
 * only if it still points here. showState turns each UpdateState into a status text, a notes
 * visibility and an optional primary action, then places keyboard focus on the primary or back
 * button.
 */
package net.telrodex.go.update;

import app.collections.FunctionAdapter;
import kotlin.collections.CollectionsKt;
import app.core2.CloseUtil;
import app.update.UpdateStage;
import app.update.UpdateState;
import app.update2.ActivityFinishListener;
import app.update2.ButtonClickListener;
import app.update2.InstallPermissionTask;
import app.update2.UpdateManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kotlin.Pair;
import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import splash.FontLoader;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import net.telrodex.go.direct.R;

/** Pantalla del actualizador; usa el diseño activity_updater. */
public final class UpdaterActivity extends Activity {
    /**
     * Bound in onCreate; showState reads these through null checks, so calling it before onCreate
     * throws an uninitialized-property exception instead of a NullPointerException.
     */
    public TextView notesView;
    public TextView statusView;
    /**
     * The primary button's label, click task and visibility are rewritten on every showState call,
     * while the back button keeps the listener set once in onCreate.
     */
    public Button primaryBtn;
    public Button backBtn;
    /**
     * Shared instance from UpdateManager.getInstance; the same object holds the listener list,
     * activityRef and installIntent that this activity reads and writes.
     */
    public UpdateManager manager;
    /**
     * Picks the manual wording of the permission message in the READY stage with the "permiso"
     * error.
     */
    public boolean manualPermission;

    /**
     * Held in a field because the identical instance must be passed to listeners.add in onCreate
     * and listeners.remove in onDestroy; a fresh adapter at removal time would leave the
     * registered one in the list.
     */
    public final FunctionAdapter stateListener = new FunctionAdapter(3, this);

    /** Read, and not used, by the screen's click listeners. */
    public static int state;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup returns null and
        // the casts that follow fail.
        setContentView(R.layout.activity_updater);
        this.manager = UpdateManager.getInstance(this);

        // Bebas Neue para el título, Inter para el resto.
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setTypeface(FontLoader.loadFont(this, R.font.bebas_neue));
        TextView status = (TextView) findViewById(R.id.status);
        Context statusContext = status.getContext();
        Intrinsics.checkNotNullExpressionValue(statusContext, "getContext(...)");
        status.setTypeface(FontLoader.loadFont(statusContext, R.font.inter_regular));
        Intrinsics.checkNotNullExpressionValue(status, "apply(...)");
        this.statusView = status;
        TextView notes = (TextView) findViewById(R.id.notes);
        Context notesContext = notes.getContext();
        Intrinsics.checkNotNullExpressionValue(notesContext, "getContext(...)");
        notes.setTypeface(FontLoader.loadFont(notesContext, R.font.inter_regular));
        Intrinsics.checkNotNullExpressionValue(notes, "apply(...)");
        this.notesView = notes;
        // Loaded once and shared by both buttons, with Typeface.DEFAULT_BOLD given as the fallback
        // argument.
        Typeface semibold = FontLoader.loadFontOrDefault(
                this, R.font.inter_semibold, Typeface.DEFAULT_BOLD
        );
        Button primary = (Button) findViewById(R.id.primary);
        primary.setTypeface(semibold);
        Intrinsics.checkNotNullExpressionValue(primary, "apply(...)");
        this.primaryBtn = primary;
        Button back = (Button) findViewById(R.id.back);
        back.setTypeface(semibold);
        // Only the back button gets its listener here; the primary one is assigned per state in
        // showState.
        back.setOnClickListener(new ActivityFinishListener(this, 0));
        Intrinsics.checkNotNullExpressionValue(back, "apply(...)");
        this.backBtn = back;

        UpdateManager updateManager = this.manager;
        if (updateManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("manager");
            throw null;
        }
        FunctionAdapter listener = this.stateListener;
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Registered before the first state is read, so any state change made by startCheck below
        // also reaches the listener.
        updateManager.listeners.add(listener);

        UpdateState state = this.manager.currentState();
        // A check starts only when the activity is created fresh, not restored, and the manager is
        // not in DOWNLOADING, READY or INSTALLING, so recreating the screen mid-download does not
        // restart the flow.
        if (savedInstanceState == null
                && !CollectionsKt.listOf(
                        new UpdateStage[]{UpdateStage.DOWNLOADING, UpdateStage.READY, UpdateStage.INSTALLING}
                ).contains(state.stage)) {
            UpdateManager fresh = this.manager;
            if (fresh == null) {
                Intrinsics.throwUninitializedPropertyAccessException("manager");
                throw null;
            }
            fresh.startCheck(true);
        }
        UpdateManager current = this.manager;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("manager");
            throw null;
        }
        // The state is read again rather than reusing the earlier one, because startCheck may
        // already have moved the manager to a new stage.
        showState(current.currentState());
    }

    @Override
    public final void onDestroy() {
        UpdateManager updateManager = this.manager;
        if (updateManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("manager");
            throw null;
        }
        FunctionAdapter listener = this.stateListener;
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Must pair with the add in onCreate; without it the manager keeps a reference to this
        // destroyed activity through the listener.
        updateManager.listeners.remove(listener);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        UpdateManager updateManager = this.manager;
        if (updateManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("manager");
            throw null;
        }
        Reference reference = updateManager.activityRef;
        Activity activity = reference != null ? (Activity) reference.get() : null;
        if (activity == this) {
            // Cleared only when the reference still points to this instance, so a newer updater
            // activity that resumed first is not dropped; with activityRef null, ResultReceiver
            // stores the confirmation intent in installIntent for the next onResume.
            updateManager.activityRef = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        UpdateManager updateManager = this.manager;
        if (updateManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("manager");
            throw null;
        }
        // A WeakReference, so the manager holding it does not keep the activity alive after it is
        // destroyed.
        updateManager.activityRef = new WeakReference(this);
        Intent pending = updateManager.installIntent;
        if (pending != null) {
            // Cleared before launching, so a confirmation intent is started at most once, and a
            // failing one is not retried on every resume but reported through onInstallFinished.
            updateManager.installIntent = null;
            try {
                startActivity(pending);
            } catch (Exception e) {
                Log.w("XGoUpdate", "no se pudo abrir la confirmación", e);
                updateManager.onInstallFinished(e.toString(), false);
            }
        }
        UpdateManager current = this.manager;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("manager");
            throw null;
        }
        UpdateState state = current.currentState();
        // If the state still records the permission error but package installs are now allowed
        // (always taken as allowed below API 26), a copy produced by UpdateState.copy is shown
        // instead of the stored state; the stored state in the manager is not changed here.
        if (state.stage == UpdateStage.READY && Intrinsics.areEqual(state.error, "permiso")
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls())) {
            showState(UpdateState.copy(state, null, 0, false, false, "", 255));
        } else {
            showState(state);
        }
    }

    public final void showState(UpdateState state) {
        CharSequence statusText;
        String version = state.versionName;
        String notes = state.notes;
        String error = state.error;
        Pair action = null;
        // The cases follow UpdateStage ordinals. An ordinal outside 0..6 throws NoWhenBranchMatchedException.
        switch (state.stage.ordinal()) {
            case 0:
                statusText = getString(R.string.updater_none);
                Intrinsics.checkNotNullExpressionValue(statusText, "getString(...)");
                action = new Pair(
                        Integer.valueOf(R.string.updater_action_check),
                        new InstallPermissionTask(this, 0)
                );
                break;
            case 1:
                statusText = getString(R.string.updater_checking);
                Intrinsics.checkNotNullExpressionValue(statusText, "getString(...)");
                break;
            case 2:
                statusText = getString(R.string.updater_available, version);
                Intrinsics.checkNotNullExpressionValue(statusText, "getString(...)");
                action = new Pair(
                        Integer.valueOf(R.string.updater_action_download),
                        new InstallPermissionTask(this, 1)
                );
                break;
            case 3:
                // The raw progress passes through CloseUtil.clamp with bounds 0 and 100 before it
                // is formatted into the downloading text.
                int progress = CloseUtil.clamp(state.progress, 0, 100);
                statusText = getString(R.string.updater_downloading, version, progress);
                Intrinsics.checkNotNullExpressionValue(statusText, "getString(...)");
                break;
            case 4:
                statusText = getString(R.string.updater_ready, version);
                Intrinsics.checkNotNullExpressionValue(statusText, "getString(...)");
                action = new Pair(
                        Integer.valueOf(R.string.updater_action_install),
                        new InstallPermissionTask(this, 2)
                );
                // Each hash case re-checks equals, so only the exact strings change the text; any
                // other error keeps updater_ready with the install action. Only "permiso" also
                // swaps the action, to the settings task.
                switch (error.hashCode()) {
                    case -1815387939:
                        if (error.equals("reproduccion")) {
                            statusText = getString(R.string.updater_playing);
                            Intrinsics.checkNotNullExpressionValue(statusText, "getString(...)");
                            break;
                        }
                        break;
                    case -678625387:
                        if (error.equals("permiso")) {
                            statusText = getString(this.manualPermission
                                    ? R.string.updater_permission_manual
                                    : R.string.updater_permission);
                            Intrinsics.checkNotNullExpressionValue(statusText, "getString(...)");
                            action = new Pair(
                                    Integer.valueOf(R.string.updater_action_settings),
                                    new InstallPermissionTask(this, 3)
                            );
                            break;
                        }
                        break;
                    case 2133816917:
                        if (error.equals("instalacion")) {
                            statusText = getString(R.string.updater_error_install);
                            Intrinsics.checkNotNullExpressionValue(statusText, "getString(...)");
                            break;
                        }
                        break;
                }
                break;
            case 5:
                statusText = getString(R.string.updater_installing);
                Intrinsics.checkNotNullExpressionValue(statusText, "getString(...)");
                break;
            case 6:
                // Every branch re-checks the string after matching its hash, and any string not
                // named, "red" included, ends on updater_error_network. For example, "espacio"
                // gives updater_error_space, while "hash", "version", "firma_apk" and
                // "firma_manifiesto" all give updater_error_verify.
                switch (error.hashCode()) {
                    case -1731672160:
                        if (!error.equals("sin_clave")) {
                            statusText = getString(R.string.updater_error_network);
                            break;
                        } else {
                            statusText = getString(R.string.updater_error_unavailable);
                            break;
                        }
                    case -1452633782:
                        if (!error.equals("espacio")) {
                            statusText = getString(R.string.updater_error_network);
                            break;
                        } else {
                            statusText = getString(R.string.updater_error_space);
                            break;
                        }
                    case -55979584:
                        if (!error.equals("firma_apk")) {
                            statusText = getString(R.string.updater_error_network);
                            break;
                        } else {
                            statusText = getString(R.string.updater_error_verify);
                            break;
                        }
                    case 112785:
                        error.equals("red");
                        statusText = getString(R.string.updater_error_network);
                        break;
                    case 3195150:
                        if (!error.equals("hash")) {
                            statusText = getString(R.string.updater_error_network);
                            break;
                        } else {
                            statusText = getString(R.string.updater_error_verify);
                            break;
                        }
                    case 351608024:
                        if (!error.equals("version")) {
                            statusText = getString(R.string.updater_error_network);
                            break;
                        } else {
                            statusText = getString(R.string.updater_error_verify);
                            break;
                        }
                    case 1128329687:
                        if (!error.equals("firma_manifiesto")) {
                            statusText = getString(R.string.updater_error_network);
                            break;
                        } else {
                            statusText = getString(R.string.updater_error_verify);
                            break;
                        }
                    case 2133816917:
                        if (!error.equals("instalacion")) {
                            statusText = getString(R.string.updater_error_network);
                            break;
                        } else {
                            statusText = getString(R.string.updater_error_install);
                            break;
                        }
                    default:
                        statusText = getString(R.string.updater_error_network);
                        break;
                }
                Intrinsics.checkNotNullExpressionValue(statusText, "getString(...)");
                // Every error except "sin_clave" offers a retry; with "sin_clave" action stays
                // null, so the primary button is hidden and focus goes to back.
                if (!error.equals("sin_clave")) {
                    action = new Pair(
                            Integer.valueOf(R.string.action_retry),
                            new InstallPermissionTask(this, 4)
                    );
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        TextView statusView = this.statusView;
        if (statusView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            throw null;
        }
        statusView.setText(statusText);
        TextView notesView = this.notesView;
        if (notesView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notes");
            throw null;
        }
        notesView.setText(notes);
        View notesContainer = this.notesView;
        if (notesContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notes");
            throw null;
        }
        // Notes show only when non-empty and the stage is AVAILABLE or READY; for example, a
        // DOWNLOADING state with notes keeps them hidden.
        boolean showNotes = notes.length() > 0 && CollectionsKt.listOf(
                new UpdateStage[]{UpdateStage.AVAILABLE, UpdateStage.READY}
        ).contains(state.stage);
        notesContainer.setVisibility(showNotes ? View.VISIBLE : View.GONE);
        View primaryFocus = this.primaryBtn;
        if (primaryFocus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("primary");
            throw null;
        }
        // Captured before the button's text, listener or visibility change, since those steps can
        // move focus and the decision below depends on where focus was before.
        boolean primaryHadFocus = primaryFocus.hasFocus();
        if (action != null) {
            TextView primaryLabel = this.primaryBtn;
            if (primaryLabel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("primary");
                throw null;
            }
            // The Pair's first element is a string resource id and its second a Function0 task, as
            // built in the switch above.
            primaryLabel.setText(((Number) action.getFirst()).intValue());
            Function0 job = (Function0) action.getSecond();
            View primaryClickable = this.primaryBtn;
            if (primaryClickable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("primary");
                throw null;
            }
            // A new listener replaces the previous one, so the button runs only the task of the
            // state shown last.
            primaryClickable.setOnClickListener(new ButtonClickListener(job, 0));
            View primaryShown = this.primaryBtn;
            if (primaryShown == null) {
                Intrinsics.throwUninitializedPropertyAccessException("primary");
                throw null;
            }
            primaryShown.setVisibility(View.VISIBLE);
            // Si el foco está en «volver» y no estaba en el primario, se deja allí; si no, pasa al primario.
            View backView = this.backBtn;
            if (backView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("back");
                throw null;
            }
            if (!backView.hasFocus() || primaryHadFocus) {
                View focusTarget = this.primaryBtn;
                if (focusTarget != null) {
                    focusTarget.requestFocus();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("primary");
                throw null;
            }
            return;
        }
        View primaryHidden = this.primaryBtn;
        if (primaryHidden == null) {
            Intrinsics.throwUninitializedPropertyAccessException("primary");
            throw null;
        }
        // Hidden with GONE, so it also takes no space in the layout.
        primaryHidden.setVisibility(View.GONE);
        View backView = this.backBtn;
        if (backView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("back");
            throw null;
        }
        // With no primary action, back is the only button left, so it takes focus.
        backView.requestFocus();
    }
}
