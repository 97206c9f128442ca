// Stand-in for mojo's Interface.Manager (bindings), the name Channels uses.
package interfaces;

public final class InterfaceManager extends binder.InterfaceBinder {
    public final int version;

    public InterfaceManager(int version) {
        this.version = version;
    }
}
