package app.bridge;

/**
 * The secure store's key was made once but the keystore no longer has it (for example after a
 * restore onto another device), so nothing stored under it can be read again.
 */
public final class StoreKeyLostException extends Exception {
    public StoreKeyLostException(String message) {
        super(message);
    }
}
