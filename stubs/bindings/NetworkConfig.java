// Stand-in for mojo's MessageHeader (bindings).
package bindings;

public final class NetworkConfig {
    public final int type;
    public final int flags;
    public final long requestId;

    public NetworkConfig(int type) {
        this(type, 0, 0);
    }

    public NetworkConfig(int type, int flags, long requestId) {
        this.type = type;
        this.flags = flags;
        this.requestId = requestId;
    }

    public boolean matches(int type, int flags) {
        return this.type == type && this.flags == flags;
    }
}
