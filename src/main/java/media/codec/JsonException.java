/*
 * Checked parse error; the int constructor argument is discarded.
 */
package media.codec;

public final class JsonException extends Exception {
    public JsonException(String message) {
        super(message);
    }

    public JsonException(String message, int ignored) {
        super(message);
    }
}
