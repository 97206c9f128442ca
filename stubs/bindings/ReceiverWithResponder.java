// Stand-in for mojo's MessageReceiverWithResponder (bindings).
package bindings;

public interface ReceiverWithResponder extends MessageSink {
}
