// Stand-in for mojo's AutoCloseableRouter (bindings).
package bindings;

import org.chromium.mojo.system.impl.CoreImpl;

public class ClosingRouter implements ReceiverWithResponder {
    public final CoreImpl core;
    public final MessageRouter router;

    public ClosingRouter(CoreImpl core, MessageRouter router) {
        this.core = core;
        this.router = router;
    }

    @Override
    public boolean handleMessage(app.media.TrackHolder message) {
        return router.handleMessage(message);
    }
}
