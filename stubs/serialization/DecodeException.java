// Stand-in for mojo's DeserializationException (bindings), the name EnumMessage uses.
package serialization;

public class DecodeException extends bindings.DecodeException {
    public DecodeException(String message) {
        super(message);
    }
}
