// Stand-in for mojo's Interface.Stub (bindings): the receiver of an implementation's messages.
package app.bindings;

public interface Binding extends org.chromium.mojo.bindings.MessageReceiverWithResponder {
}
