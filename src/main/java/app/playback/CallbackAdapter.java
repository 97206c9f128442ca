/*
 * Adapts one of several receiver methods into a single one-argument Kotlin function, with the
 * selector fixed at construction picking which receiver type and argument type invoke expects and
 * what it returns. Selector 0 turns a numeric data type into a stream type through StreamPlayer,
 * and 1 syncs a file to disk and returns Unit. Selectors 2 and 4 test a host against a
 * DomainFilter, and 3 forwards a message to the engine view. Selector 5, or any other value, asks
 * UrlGuard whether an address is blocked.
 */
package app.playback;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import app.bridge.EngineHost;
import app.bridge.NativeBridge;
import app.bridge.UrlGuard;
import app.dns.DomainFilter;
import app.engine2.EngineBridge;
import app.media2.YtDlpRuntime;

import java.io.File;
import java.io.FileDescriptor;
import java.net.InetAddress;

import net.telrodex.engine.XaiEngineView;
import net.telrodex.go.MainActivity;

/**
 * Each selector casts this.receiver and args to its own types. A mismatched pairing throws
 * ClassCastException.
 */
public final class CallbackAdapter extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    /**
     * Set once at construction; a value outside 0 to 5 falls to the default branch, which behaves
     * exactly like 5.
     */
    public final int selector;

    public CallbackAdapter(int arity, Object receiver, Class owner, String name, String signature, int selector) {
        // The receiver handed to the Kotlin function-reference base is what invoke reads back as
        // this.receiver; the trailing 0 is passed as the base's flags.
        super(arity, receiver, owner, name, signature, 0);
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object args) {
        switch (this.selector) {
            case 0:
                int dataType = ((Number) args).intValue();
                return StreamPlayer.streamTypeFor((StreamPlayer) this.receiver, dataType);
            case 1:
                File file = (File) args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(file, "p0");
                YtDlpRuntime ytDlpRuntime = (YtDlpRuntime) this.receiver;
                ytDlpRuntime.getClass();
                // Fuerza a disco los datos pendientes del archivo.
                FileDescriptor fd = null;
                // Errors from open or fsync are swallowed, so a missing or unreadable file still
                // yields Unit; the descriptor is closed in finally only when open succeeded.
                try {
                    fd = Os.open(file.getPath(), OsConstants.O_RDONLY, 0);
                    Os.fsync(fd);
                } catch (ErrnoException ignored) {
                } finally {
                    if (fd != null) {
                        try { Os.close(fd); } catch (ErrnoException ignored) {}
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                String host = (String) args;
                return Boolean.valueOf(((DomainFilter) this.receiver).matches(host));
            case 3:
                String message = (String) args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "p0");
                EngineHost engineHost = (EngineHost) this.receiver;
                // Nothing is posted and nothing is thrown when the bridge is null or released, the
                // view is null, the main frame has no origin, or that origin fails matchesAppUrl;
                // Unit is returned on every path.
                EngineBridge bridge = engineHost.engineBridge;
                // Solo se entrega el mensaje si el origen del marco principal está permitido.
                if (bridge != null && !bridge.released) {
                    XaiEngineView engineView = bridge.engine;
                    if (engineView != null) {
                        String mainFrameOrigin = engineView.getMainFrameOrigin();
                        if (mainFrameOrigin != null) {
                            NativeBridge nativeBridge = bridge.nativeBridge;
                            if (nativeBridge != null && nativeBridge.originChecker.matchesAppUrl(mainFrameOrigin)) {
                                engineView.postMessage(message, mainFrameOrigin);
                            }
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                String host2 = (String) args;
                return Boolean.valueOf(((DomainFilter) this.receiver).matches(host2));
            case 5:
                InetAddress address = (InetAddress) args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(address, "p0");
                ((UrlGuard) this.receiver).getClass();
                // blockedAddress is a static call; the receiver only takes part through
                // getClass(), which throws on a null receiver.
                return Boolean.valueOf(UrlGuard.blockedAddress(address));
            default:
                InetAddress address2 = (InetAddress) args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(address2, "p0");
                ((UrlGuard) this.receiver).getClass();
                return Boolean.valueOf(UrlGuard.blockedAddress(address2));
        }
    }
}
