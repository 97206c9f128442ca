// Stand-in for mojo's MessageReceiver (bindings).
package bindings;

public interface MessageSink {
}
