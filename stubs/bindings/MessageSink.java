// Stand-in for mojo's MessageReceiver (bindings).
package bindings;

import app.media.TrackHolder;

public interface MessageSink {
    // accept: whether the message was handled
    boolean handleMessage(TrackHolder message);
}
