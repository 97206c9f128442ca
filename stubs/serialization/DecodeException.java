// Stand-in for mojo's DeserializationException (bindings), the name EnumMessage uses.
package serialization;

public class DecodeException extends org.chromium.mojo.bindings.DeserializationException {
    public DecodeException(String message) {
        super(message);
    }
}
