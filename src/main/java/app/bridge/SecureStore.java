package app.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.dns.PrefsStore;
import app.net.DeferredTask;
import kotlin.LazyKt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.SecretKey;

/**
 * The page's secure key-value store, one per process (instance, created under Companion). Values
 * are encrypted with an AES key of the keystore; commands run one at a time on worker and their
 * results are posted to handler, the main thread.
 */
public final class SecureStore {
    public static final Object Companion = new Object();
    public static volatile SecureStore instance;

    public final Context context;
    public final SharedPreferences keyPrefs;
    public final SharedPreferences dataPrefs;
    public final ExecutorService worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "xgo-store"));
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SecureStoreBackend backend;
    // Set by DeferredTask once the key is loaded or made.
    public volatile SecretKey cachedKey;

    public SecureStore(Context context) {
        this.context = context.getApplicationContext();
        this.keyPrefs = this.context.getSharedPreferences("xgo_store_key", Context.MODE_PRIVATE);
        this.dataPrefs = this.context.getSharedPreferences("xgo_store", Context.MODE_PRIVATE);
        this.backend = new SecureStoreBackend(new PrefsStore(this.dataPrefs), LazyKt.lazy(new DeferredTask(6, this)));
    }
}
