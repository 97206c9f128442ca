// Stand-in for mojo's MessageHeader (bindings).
package org.chromium.mojo.bindings;

public final class MessageHeader {
    public final int type;
    public final int flags;
    public final long requestId;

    public MessageHeader(int type) {
        this(type, 0, 0);
    }

    public MessageHeader(int type, int flags, long requestId) {
        this.type = type;
        this.flags = flags;
        this.requestId = requestId;
    }

    public boolean matches(int type, int flags) {
        return this.type == type && this.flags == flags;
    }
}
