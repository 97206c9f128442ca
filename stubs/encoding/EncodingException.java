// Stand-in for mojo's SerializationException (bindings).
package encoding;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
