// Stand-in for mojo's SerializationException (bindings).
package org.chromium.mojo.bindings;

public class SerializationException extends RuntimeException {
    public SerializationException(String message) {
        super(message);
    }
}
