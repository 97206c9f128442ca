/*
 * Builds the engine view for an EngineBridge and wires it into the host. The new view gets an
 * EngineEventListener, fills containerLayer, and is stored in host.engine along with a
 * NavigationObserver on its web contents. A saved currentUrl is reloaded. When the host is ready,
 * the heartbeat is restarted.
 */
package app.engine2;

import android.os.Handler;
import android.widget.FrameLayout;

import net.telrodex.engine.XaiEngineView;

public final class EngineStarter {

    public final EngineBridge host;

    public EngineStarter(EngineBridge host) {
        this.host = host;
    }

    /**
     * Does nothing once host.released is set; otherwise creates the engine view, fills the container
     * and restores the saved URL.
     */
    public final void start() {
        EngineBridge host = this.host;
        if (host.released) {
            return;
        }
        XaiEngineView xaiEngineView = new XaiEngineView(host.activity);
        xaiEngineView.setListener(new EngineEventListener(host));
        host.containerLayer.addView(xaiEngineView, new FrameLayout.LayoutParams(-1, -1));
        host.engine = xaiEngineView;
        host.navigationObserver = new NavigationObserver(host, xaiEngineView);
        if (!host.ready) {
            xaiEngineView.webContents.g();
        }
        String currentUrl = host.currentUrl;
        if (currentUrl != null) {
            host.navigateTo(currentUrl);
        }
        if (host.ready) {
            Handler handler = host.handler;
            HeartbeatTask heartbeat = host.heartbeat;
            // Removing before posting leaves a single queued heartbeat even if start runs again.
            handler.removeCallbacks(heartbeat);
            handler.post(heartbeat);
        }
    }
}
