package keys;

/**
 * The preference name of one stored value: the namespace (the page's origin), '|' and the key.
 * Origins never hold '|', so two pairs never share a name.
 */
public final class KeyEncoder {
    public static String combine(String namespace, String key) {
        return namespace + "|" + key;
    }
}
