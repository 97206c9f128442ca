// Stand-in for mojo's AutoCloseableRouter (bindings).
package org.chromium.mojo.bindings;

import org.chromium.mojo.system.impl.CoreImpl;

/**
 * Unlike mojo's, this stub has no close method.
 */
public class AutoCloseableRouter implements MessageReceiverWithResponder {
    public final CoreImpl core;
    public final RouterImpl router;

    public AutoCloseableRouter(CoreImpl core, RouterImpl router) {
        this.core = core;
        this.router = router;
    }

    @Override
    public boolean handleMessage(app.media.TrackHolder message) {
        return router.handleMessage(message);
    }
}
