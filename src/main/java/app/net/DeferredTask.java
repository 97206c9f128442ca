/*
 * Wraps a single deferred action together with its target so it can be queued and run later as a
 * Function0; for example, SecureDns queues a type 0 task to cancel an in-flight call. Every branch
 * returns a value: Unit for side-effect tasks, a usable-space count, the target itself, or a
 * SecretKey. The default branch loads the store key once and keeps it in SecureStore.cachedKey, so
 * later runs return it without touching the key store.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;

import javax.crypto.SecretKey;

import app.bridge.EngineHost;
import app.bridge.SecureStore;
import app.bridge.StoreKeyLostException;
import app.update2.UpdateManager;
import kotlin.Unit;
import okhttp3.Call;
import kotlin.jvm.functions.Function0;
import net.telrodex.go.security.NativeGuard;
import text.Preconditions;
import text.StoreKeys;

/**
 * One Function0 class serves several deferred actions. taskType picks the action, and target must have
 * the type that branch casts to, or invoke throws ClassCastException.
 */
public final class DeferredTask implements Function0 {

    public final int taskType;

    public final Object target;

    public DeferredTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.taskType) {
            case 0:
                ((Call) this.target).cancel();
                return Unit.INSTANCE;

            case 1:
                SecureHttpClient httpClient = (SecureHttpClient) this.target;
                NativeGuard nativeGuard = NativeGuard.INSTANCE;
                return NativeGuard.evaluateHost(httpClient.domainFilter.domain);

            case 2:
                // Returns the usable bytes on the volume holding the file's parent directory,
                // boxed as a Long. A file with no parent directory makes getParentFile return null
                // and throws NullPointerException.
                return ((File) this.target).getParentFile().getUsableSpace();

            case 3:
                return ((UpdateManager) this.target).updateDir.getUsableSpace();

            case 4:
                // Returns the stored exception as the result instead of throwing it.
                return (IOException) this.target;

            case 5:
                EngineHost engineHost = (EngineHost) this.target;
                UpdateManager updateManager = engineHost.updateManager;
                if (updateManager != null) {
                    // Records only when an UpdateManager is attached; otherwise the task does
                    // nothing.
                    engineHost.telemetry.record("update", Preconditions.toJson(updateManager.currentState()));
                }
                return Unit.INSTANCE;

            default:
                SecureStore secureStore = (SecureStore) this.target;
                SecretKey key = secureStore.cachedKey;
                if (key == null) {
                    Context context = secureStore.context;
                    SharedPreferences keyPrefs = secureStore.keyPrefs;
                    try {
                        // keeps the catch below legal for javac
                        if (false) {
                            throw (StoreKeyLostException) null;
                        }
                        key = StoreKeys.loadOrCreateKey(context, keyPrefs);
                    } catch (StoreKeyLostException e) {
                        // Recovery when the key cannot be loaded: the key preferences, both key
                        // store aliases and the data preferences are all cleared, and then a new
                        // key is created. commit() writes synchronously, so the second
                        // loadOrCreateKey sees the cleared preferences.
                        Log.w("XGoStore", "clave del almacenamiento perdida (" + e.getMessage() + "); se crea otra");
                        keyPrefs.edit().clear().commit();
                        try {
                            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                            keyStore.load((KeyStore.LoadStoreParameter) null);
                            keyStore.deleteEntry("xgo.store.aes");
                            keyStore.deleteEntry("xgo.store.rsa");
                        } catch (Throwable th) {
                            // swallow
                        }
                        secureStore.dataPrefs.edit().clear().commit();
                        // If this second attempt also throws, the exception leaves invoke and
                        // cachedKey stays null.
                        key = StoreKeys.loadOrCreateKey(context, keyPrefs);
                    }
                    secureStore.cachedKey = key;
                }
                return key;
        }
    }
}
