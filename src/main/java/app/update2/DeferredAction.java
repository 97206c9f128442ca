/*
 * A zero-argument callback whose action depends on kind. Kind 0 releases one hold on an
 * UpdateManager. Any other kind removes a logo splash view from the main activity's shell
 * container. The two fields are untyped and each branch casts them, so whoever constructs it must
 * pass the objects that branch expects. Both branches return Unit.INSTANCE, so the object can
 * stand in wherever a Kotlin () -> Unit is expected.
 */
package app.update2;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.emoji2.text.w_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.network.ProbeStatus;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.screens.ScreenController;
import splash.LogoSplashView;

import net.telrodex.go.MainActivity;

public final class DeferredAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredAction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // Libera una retención una sola vez; al llegar a cero cancela las tareas programadas.
                    Ref.BooleanRef released = (Ref.BooleanRef) this.first;
                    UpdateManager manager = (UpdateManager) this.second;
                    // The flag makes a repeat call a no-op, so each BooleanRef lowers holdCount at
                    // most once however many times an action holding it is invoked.
                    if (!released.element) {
                        released.element = true;
                        int remaining = manager.holdCount;
                        Handler handler = manager.handler;
                        // The count is decremented and tested in one step. For example, holdCount
                        // 2 becomes 1 and leaves the tasks posted, while 1 becomes 0 and removes
                        // all three pending runnables from the handler.
                        if ((manager.holdCount = remaining - 1) == 0) {
                            handler.removeCallbacks(manager.installTimeoutTask);
                            handler.removeCallbacks(manager.checkTask);
                            handler.removeCallbacks(manager.forcedCheckTask);
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    MainActivity activity = (MainActivity) this.first;
                    LogoSplashView logoSplash = (LogoSplashView) this.second;
                    // The splash is touched only while the screen state is WEB; in any other state
                    // it stays where it is.
                    if (activity.screenState == ProbeStatus.WEB) {
                        w_2 shell = activity.shell;
                        // A null shell throws Kotlin's uninitialized-property exception rather
                        // than skipping the removal.
                        if (shell == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("shell");
                            throw null;
                        }
                        // Views are removed only if the splash is still the first child. If
                        // another view has already taken that slot, nothing changes. When it does
                        // match, removeAllViews clears every child, not just the splash.
                        if (((FrameLayout) shell.l).getChildAt(0) == logoSplash) {
                            w_2 currentShell = activity.shell;
                            if (currentShell == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("shell");
                                throw null;
                            }
                            ((FrameLayout) currentShell.l).removeAllViews();
                            // After clearing, focus goes back to the controller's focusView, but
                            // only when both the controller and the view exist.
                            ScreenController controller = activity.controller;
                            if (controller != null) {
                                View focusView = controller.focusView;
                                if (focusView != null) {
                                    focusView.requestFocus();
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
