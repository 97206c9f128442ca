// Stand-in for mojo's Interface (bindings), the name AppUtils uses.
package app.net;

public interface InterfaceProxy extends org.chromium.mojo.bindings.Interface {
}
