// Stand-in for mojo's DeserializationException (bindings).
package bindings;

public class DecodeException extends RuntimeException {
    public DecodeException(String message) {
        super(message);
    }
}
