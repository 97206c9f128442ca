// Stand-in for mojo's DeserializationException (bindings).
package org.chromium.mojo.bindings;

public class DeserializationException extends RuntimeException {
    public DeserializationException(String message) {
        super(message);
    }
}
