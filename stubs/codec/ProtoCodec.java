// Stand-in for mojo's Interface.Manager (bindings), the name app.proto's Codecs uses.
package codec;

public final class ProtoCodec extends binder.InterfaceBinder {
    public final int version;

    public ProtoCodec(int version) {
        this.version = version;
    }
}
