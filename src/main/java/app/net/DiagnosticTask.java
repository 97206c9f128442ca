/*
 * Serves four zero-argument diagnostic readings through one function-reference class, choosing the
 * body by the variant field and casting the bound receiver to the type that variant expects.
 * Variant 0 hashes a description of the active network into a short fingerprint, variant 1 reports
 * whether a fixed host name resolves, variant 2 asks NetworkMonitor whether it is online, and any
 * other value builds a JSON string of app and device capabilities. Checked exceptions from hashing
 * or JSON building pass out of invoke through sneakyThrow, without being wrapped.
 */
package app.net;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import app.dns.ConnectivityProvider;
import app.dns.ValueMapper;
import app.network.NetworkMonitor;

import app.bridge.EngineHost;
import app.bridge.NetworkState;
import app.bridge.NetworkStateMonitor;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

// Bound function references selected by variant: network fingerprint, DNS reachability, connectivity check and engine capabilities JSON.
public final class DiagnosticTask extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    /**
     * Values 0, 1 and 2 pick their own branch and every other value falls to the capabilities
     * JSON, so the receiver must have the type that branch casts to or invoke throws
     * ClassCastException.
     */
    public final int variant;

    /**
     * The receiver is handed to FunctionReferenceImpl, which stores it as this.receiver for invoke
     * to cast later.
     */
    public DiagnosticTask(int arity, Object receiver, Class owner, String name, String signature, int variant) {
        super(arity, receiver, owner, name, signature, 0);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.variant) {
                case 0: {
                    ConnectivityProvider connectivityProvider = (ConnectivityProvider) this.receiver;
                    ConnectivityManager connectivityManager = connectivityProvider.connectivityManager;
                    // Stays "none" when there is no active network or no link properties, so every
                    // unconnected device yields the same fingerprint.
                    String network = "none";
                    try {
                        // From API 23 the description is the interface name plus the comma-joined
                        // DNS servers, each mapped by ValueMapper(2). Older releases use the type
                        // name and extra info of NetworkInfo instead.
                        if (Build.VERSION.SDK_INT >= 23) {
                            Network activeNetwork = connectivityManager.getActiveNetwork();
                            LinkProperties linkProperties = activeNetwork != null ? connectivityManager.getLinkProperties(activeNetwork) : null;
                            if (linkProperties != null) {
                                network = linkProperties.getInterfaceName() + "|" + CollectionsKt.joinToString(linkProperties.getDnsServers(), ",", "", "", -1, "...", (kotlin.jvm.functions.Function1) new ValueMapper(2));
                            }
                        } else {
                            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                            if (activeNetworkInfo != null) {
                                String typeAndExtra = activeNetworkInfo.getTypeName() + "|" + activeNetworkInfo.getExtraInfo();
                                if (typeAndExtra != null) {
                                    network = typeAndExtra;
                                }
                            }
                        }
                    } catch (SecurityException unused) {
                        // Reading connectivity can need a permission, and without it the
                        // fingerprint is taken from the fixed string "unknown".
                        network = "unknown";
                    }
                    // SHA-256 always produces 32 bytes, so only the first branch below runs and
                    // the fingerprint comes from 8 bytes. The other branches would copy a shorter
                    // digest whole.
                    MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                    byte[] bytes = network.getBytes(Charsets.UTF_8);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    byte[] digest = sha256.digest(bytes);
                    kotlin.jvm.internal.Intrinsics.checkNotNull(digest);
                    // Keep at most the first eight bytes of the digest.
                    Collection firstBytes = CollectionsKt.emptyList();
                    if (digest.length > 8) {
                        ArrayList list = new ArrayList(8);
                        for (int i = 0; i < 8; i++) {
                            list.add(Byte.valueOf(digest[i]));
                        }
                        firstBytes = list;
                    } else if (digest.length == 1) {
                        firstBytes = CollectionsKt.listOf(digest[0]);
                    } else if (digest.length != 0) {
                        ArrayList list = new ArrayList(digest.length);
                        for (int i = 0; i < digest.length; i++) {
                            list.add(Byte.valueOf(digest[i]));
                        }
                        firstBytes = list;
                    }
                    // Each kept byte is turned to text by ValueMapper(3), and the pieces are
                    // joined with no separator, prefix or postfix.
                    return CollectionsKt.joinToString(firstBytes, "", "", "", -1, "...", (kotlin.jvm.functions.Function1) new ValueMapper(3));
                }
                case 1: {
                    SecureHttpClient secureHttpClient = (SecureHttpClient) this.receiver;
                    // getClass only forces a null check on the receiver, which is not otherwise
                    // used.
                    secureHttpClient.getClass();
                    boolean resolved = false;
                    try {
                        // Any resolver failure, such as no network or an unknown host, is
                        // swallowed and reported as false, and so is an empty address list.
                        InetAddress[] allByName = InetAddress.getAllByName("www.google.com");
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(allByName, "getAllByName(...)");
                        resolved = allByName.length != 0;
                    } catch (Exception unused2) {
                    }
                    return Boolean.valueOf(resolved);
                }
                case 2:
                    return ((NetworkMonitor) this.receiver).isOnline();
                default: {
                    EngineHost engineHost = (EngineHost) this.receiver;
                    boolean lowRam = engineHost.lowRam;
                    // Prefers the cached state and reads a fresh one only when none is cached. A
                    // failed read leaves state null, so the net and rssi keys are simply left out.
                    NetworkState state = engineHost.networkMonitor.lastState;
                    if (state == null) {
                        NetworkStateMonitor networkMonitor = engineHost.networkMonitor;
                        try {
                            state = networkMonitor.readNetworkState();
                        } catch (Exception unused3) {
                        }
                    }
                    boolean trailerDirect = engineHost.trailerDirect;
                    int sdk = Build.VERSION.SDK_INT;
                    String model = Build.MODEL;
                    // The null check keeps the model key present with an empty string, because
                    // JSONObject.put with a null value removes the key.
                    if (model == null) {
                        model = "";
                    }
                    JSONObject json = new JSONObject();
                    json.put("shell", 3);
                    json.put("app", "1.0.5-direct");
                    json.put("code", 73);
                    json.put("flavor", "direct");
                    json.put("sdk", sdk);
                    json.put("model", model);
                    json.put("lowRam", lowRam);
                    if (state != null) {
                        String net = state.net;
                        json.put("net", net);
                        // Signal strength is added only on wifi and only when the state carries a
                        // reading. areEqual also copes with a null net.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(net, "wifi") && state.rssi != null) {
                            json.put("rssi", state.rssi.intValue());
                        }
                    }
                    // These flags are fixed true, while trailerDirect comes from the host.
                    json.put("selfUpdate", true);
                    json.put("trailerDirect", trailerDirect);
                    json.put("adult", true);
                    json.put("demo", true);
                    json.put("secureStore", true);
                    String info = json.toString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(info, "toString(...)");
                    return info;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the caught throwable itself, checked or not, so callers see
            // NoSuchAlgorithmException or JSONException exactly as thrown.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the original object is thrown. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
