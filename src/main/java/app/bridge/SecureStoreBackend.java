package app.bridge;

import android.util.Base64;

import app.dns.PrefsStore;
import keys.KeyEncoder;
import kotlin.Lazy;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The stored values: each one AES/GCM under secretKey, as base64 of IV and ciphertext, in prefs
 * under KeyEncoder.combine(namespace, key). aliases names, per namespace, an older namespace whose
 * values are still read until set or removed.
 */
public final class SecureStoreBackend {
    public final PrefsStore prefs;
    public final Lazy secretKey;
    public final Map<String, String> aliases = new HashMap<>();

    public SecureStoreBackend(PrefsStore prefs, Lazy secretKey) {
        this.prefs = prefs;
        this.secretKey = secretKey;
    }

    public final String read(String namespace, String key) throws GeneralSecurityException {
        // The key first: finding it lost clears the values sealed with it.
        SecretKey secretKey = (SecretKey) this.secretKey.getValue();
        String stored = this.prefs.prefs.getString(KeyEncoder.combine(namespace, key), null);
        String alias = this.aliases.get(namespace);
        if (stored == null && alias != null) {
            stored = this.prefs.prefs.getString(KeyEncoder.combine(alias, key), null);
        }
        if (stored == null) {
            return null;
        }
        byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, bytes, 0, 12));
        return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
    }

    public final void put(SecretKey secretKey, String name, String value) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The keystore picks the IV itself.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] iv = cipher.getIV();
        byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] bytes = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, bytes, 0, iv.length);
        System.arraycopy(sealed, 0, bytes, iv.length, sealed.length);
        this.prefs.prefs.edit().putString(name, Base64.encodeToString(bytes, Base64.NO_WRAP)).apply();
    }
}
