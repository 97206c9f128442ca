// Stand-in for mojo's ServiceMessage (bindings), a message with its header.
package org.chromium.mojo.bindings;

import app.media.TrackHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A message (TrackHolder: primary the bytes, secondary the handles) read as a header and a payload.
 * The header is mojo's: size and version, then the type at 12, the flags at 16 and, from version
 * 1, the request id at 24.
 */
public class ServiceMessage extends TrackHolder {
    public final MessageHeader header;
    final int headerSize;

    public ServiceMessage(TrackHolder message) {
        super(message.primary, message.secondary);
        ByteBuffer data = (ByteBuffer) message.primary;
        headerSize = data.getInt(0);
        header = new MessageHeader(data.getInt(12), data.getInt(16), data.getInt(4) >= 1 ? data.getLong(24) : 0);
    }

    // asServiceMessage
    @Override
    public ServiceMessage asServiceMessage() {
        return this;
    }

    // getPayload: the message after its header
    public TrackHolder getPayload() {
        ByteBuffer data = ((ByteBuffer) primary).duplicate();
        data.position(headerSize);
        return new TrackHolder(data.slice().order(ByteOrder.nativeOrder()), secondary);
    }
}
