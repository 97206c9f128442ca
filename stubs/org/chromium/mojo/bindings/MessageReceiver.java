// Stand-in for mojo's MessageReceiver (bindings).
package org.chromium.mojo.bindings;

import app.media.TrackHolder;

public interface MessageReceiver {
    // accept: whether the message was handled
    boolean handleMessage(TrackHolder message);
}
