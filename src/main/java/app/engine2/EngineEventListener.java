/*
 * Receives callbacks from the engine view and turns them into screen changes on the host activity
 * and updates to the shared EngineBridge state. The handlers that act check host.released first
 * and do nothing once it is set. onFirstPaint and onMainFrameLoaded share one reveal path, guarded
 * by host.revealed, so the splash or placeholder is removed and the load timeout is cancelled only
 * once. A main-frame error, or more than three renderer crashes within a minute, sends the
 * activity to its no-servers fallback. A clock error switches the web screen to CLOCK_WRONG.
 */
package app.engine2;

import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.bridge.NativeBridge;
import app.dns.TaskDispatcher;
import app.network.ProbeStatus;
import app.update2.DeferredAction;

import kotlin.collections.ArrayDeque;

import net.telrodex.engine.WebEventListener;
import net.telrodex.engine.XaiEngineView;
import net.telrodex.go.MainActivity;

import splash.LogoSplashView;

import java.util.NoSuchElementException;

public final class EngineEventListener extends WebEventListener {

    /**
     * EngineStarter passes its own host here, so the flags read and set below are the ones that
     * the starter and the NavigationObserver it creates also see.
     */
    public final EngineBridge host;

    public EngineEventListener(EngineBridge host) {
        this.host = host;
    }

    @Override
    public final void onClockError(String url) {
        EngineBridge host = this.host;
        // Once host.released is set, engine errors no longer change the screen.
        if (host.released) {
            return;
        }
        MainActivity activity = host.hostActivity;
        // The error only matters while the web screen is shown; on any other screen it is ignored.
        if (activity.screenState == ProbeStatus.WEB) {
            // The web content is released before the screen switches, so the clock screen does not
            // sit on top of a live page.
            activity.releaseWebContent();
            activity.showScreen(ProbeStatus.CLOCK_WRONG);
        }
    }

    @Override
    public final void onFirstPaint() {
        EngineBridge host = this.host;
        // Whichever of onFirstPaint and onMainFrameLoaded arrives first does the reveal; setting
        // revealed makes the later call do nothing.
        if (!host.revealed && !host.released) {
            host.revealed = true;
            // Cancelling the load timeout here keeps it from firing after the page has already
            // shown.
            host.handler.removeCallbacks(host.loadTimeout);
            MainActivity activity = host.hostActivity;
            if (activity.screenState == ProbeStatus.WEB) {
                // Only child 0 of shell.l is checked for a splash; any other content is cleared at
                // once and focus moves to the engine container.
                View firstChild = ((FrameLayout) activity.shell.l).getChildAt(0);
                LogoSplashView splash;
                if (firstChild instanceof LogoSplashView) {
                    splash = (LogoSplashView) firstChild;
                } else {
                    splash = null;
                }
                if (splash == null) {
                    ((FrameLayout) activity.shell.l).removeAllViews();
                    EngineBridge engineBridge = activity.engineBridge;
                    if (engineBridge != null) {
                        View container = engineBridge.containerLayer;
                        if (container != null) {
                            container.requestFocus();
                        }
                    }
                } else {
                    DeferredAction onDismissed = new DeferredAction(activity, splash, 1);
                    // The dismissing flag keeps a second reveal from scheduling another dismissal
                    // of the same splash.
                    if (!splash.dismissing) {
                        splash.dismissing = true;
                        // let the running splash animation finish before dismissing it
                        long delay;
                        if (splash.started && splash.animator != null) {
                            long elapsed = SystemClock.uptimeMillis() - splash.startTime;
                            float scale = splash.animatorScale;
                            if (!(scale <= 0.0F)) {
                                // Example: with scale 1.0 and 500 ms elapsed, delay is 1400 - 500
                                // = 900 ms; with scale 0.5 it is 700 - 500 = 200 ms; once elapsed
                                // passes the scaled length, Math.max clamps it to 0; a scale of 0
                                // or less dismisses immediately.
                                delay = Math.max(0L, (long) (1400L * scale) - elapsed);
                            } else {
                                delay = 0L;
                            }
                        } else {
                            delay = 0L;
                        }
                        TaskDispatcher dismiss = new TaskDispatcher(splash, onDismissed, 29);
                        // The queued task is kept on the splash as pendingCallback, so the splash
                        // holds a reference to it while it waits.
                        splash.pendingCallback = dismiss;
                        if (delay > 0L) {
                            splash.postDelayed(dismiss, delay);
                        } else {
                            dismiss.run();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onMainFrameError(String url, int errorCode) {
        // The error code is logged even after release; only the fallback is skipped.
        Log.w("XGO_ENGINE", "no carg\u00f3 la interfaz: error " + errorCode);
        EngineBridge host = this.host;
        if (host.released) {
            return;
        }
        host.hostActivity.fallbackToNoServers();
    }

    @Override
    public final void onNavigationBlocked(String url) {
        // Only logs; the url is not used.
        Log.w("XGO_ENGINE", "navegaci\u00f3n bloqueada fuera de nuestro dominio");
    }

    @Override
    public final void onMainFrameLoaded(String url) {
        EngineBridge host = this.host;
        // This is the same reveal path as onFirstPaint; the shared revealed flag means only the
        // first of the two callbacks acts.
        if (!host.revealed && !host.released) {
            host.revealed = true;
            host.handler.removeCallbacks(host.loadTimeout);
            MainActivity activity = host.hostActivity;
            if (activity.screenState == ProbeStatus.WEB) {
                View firstChild = ((FrameLayout) activity.shell.l).getChildAt(0);
                LogoSplashView splash;
                if (firstChild instanceof LogoSplashView) {
                    splash = (LogoSplashView) firstChild;
                } else {
                    splash = null;
                }
                if (splash == null) {
                    ((FrameLayout) activity.shell.l).removeAllViews();
                    EngineBridge engineBridge = activity.engineBridge;
                    if (engineBridge != null) {
                        View container = engineBridge.containerLayer;
                        if (container != null) {
                            container.requestFocus();
                        }
                    }
                } else {
                    DeferredAction onDismissed = new DeferredAction(activity, splash, 1);
                    if (!splash.dismissing) {
                        splash.dismissing = true;
                        // let the running splash animation finish before dismissing it
                        long delay;
                        if (splash.started && splash.animator != null) {
                            long elapsed = SystemClock.uptimeMillis() - splash.startTime;
                            float scale = splash.animatorScale;
                            if (!(scale <= 0.0F)) {
                                delay = Math.max(0L, (long) (1400L * scale) - elapsed);
                            } else {
                                delay = 0L;
                            }
                        } else {
                            delay = 0L;
                        }
                        TaskDispatcher dismiss = new TaskDispatcher(splash, onDismissed, 29);
                        splash.pendingCallback = dismiss;
                        if (delay > 0L) {
                            splash.postDelayed(dismiss, delay);
                        } else {
                            dismiss.run();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onRendererGone() {
        EngineBridge host = this.host;
        ArrayDeque rendererCrashes = host.rendererCrashes;
        if (host.released) {
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The new timestamp is added before pruning, so the count includes this crash.
        rendererCrashes.addLast(elapsedRealtime);
        // keep only the renderer crashes of the last minute
        while (!rendererCrashes.isEmpty()) {
            if (rendererCrashes.isEmpty()) {
                throw new NoSuchElementException("ArrayDeque is empty.");
            }
            // Example: crashes at 0, 20 and 40 s and now at 70 s; the 0 s entry is 70 s old and is
            // dropped, leaving 3, so the engine is retried.
            if (elapsedRealtime - ((Number) rendererCrashes.first()).longValue() <= 60000) {
                break;
            } else {
                rendererCrashes.removeFirst();
            }
        }
        Log.w("XGO_ENGINE", "muri\u00f3 el renderer (" + rendererCrashes.size() + " en 60 s)");
        NativeBridge nativeBridge = host.nativeBridge;
        // This is the same bridge reset that NavigationObserver.didFinishNavigation performs:
        // navigationCount goes up, injected and applied are cleared and media controls are hidden.
        if (nativeBridge != null) {
            nativeBridge.reset();
            nativeBridge.navigationCount++;
            nativeBridge.injected = false;
            nativeBridge.applied = false;
            nativeBridge.setMediaControlsVisible(false);
        }
        // When rendererCrashes.size() is above 3 the engine is abandoned for the no-servers fallback;
        // otherwise it is tried again.
        if (rendererCrashes.size() > 3) {
            host.hostActivity.fallbackToNoServers();
        } else {
            XaiEngineView xaiEngineView = host.engine;
            // When no engine is attached, nothing is retried.
            if (xaiEngineView != null) {
                xaiEngineView.webContents.c().a();
            }
        }
    }

    /**
     * Key events are ignored.
     */
    @Override
    public final void onKeyEvent(KeyEvent event) {
    }
}
