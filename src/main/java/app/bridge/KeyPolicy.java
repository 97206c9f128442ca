package app.bridge;

import java.util.regex.Pattern;

/**
 * Which names the page may use as secure-store keys: DEFAULT takes 1 to 128 characters among
 * letters, digits and . _ - :
 */
public final class KeyPolicy {
    public static final KeyPolicy DEFAULT = new KeyPolicy(128, Pattern.compile("[A-Za-z0-9._:-]+"));

    public final int maxLength;
    public final Pattern allowed;

    public KeyPolicy(int maxLength, Pattern allowed) {
        this.maxLength = maxLength;
        this.allowed = allowed;
    }

    public final boolean isAllowed(String key) {
        return key.length() <= this.maxLength && this.allowed.matcher(key).matches();
    }
}
