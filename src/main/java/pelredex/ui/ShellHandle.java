/*
 * Mojo struct that bundles an interface request, a shell session and a view. decode reads them
 * from offsets 8, 12 and 24, and binds a valid pipe handle to a new ShellSession wired through a
 * router. encode writes the same three fields at the same offsets. The decoder depth is raised for
 * the whole read and restored in finally.
 */
package pelredex.ui;

import app.media.TrackHolder;
import org.chromium.mojo.bindings.AutoCloseableRouter;
import org.chromium.mojo.bindings.DelegatingConnectionErrorHandler;
import org.chromium.mojo.bindings.RouterImpl;
import bindings.RequestProxy;
import bindings.StructDecoder;
import bindings.StructHeader;
import media.codec.Codec;
import mojo.MojoStruct;
import system.PipeHandle;

import org.chromium.mojo.system.impl.CoreImpl;

public final class ShellHandle
        extends MojoStruct {
    public static final StructHeader HEADER;

    public static final StructHeader[] HEADERS;

    /**
     * Interface request proxy built from the handle at offset 8.
     */
    public RequestProxy version;

    /**
     * Null when the handle at offset 12 is invalid.
     */
    public ShellSession shell;

    public ViewStruct view;

    public ShellHandle(int version, int ordinal) {
        super(version, ordinal);
    }

    public static ShellHandle decode(TrackHolder track) {
        StructDecoder decoder0 = new StructDecoder(track);
        decoder0.increaseDepth();
        try {
            decoder0.readHeader(HEADERS);
            ShellHandle result = new ShellHandle(32, 1);
            // The handle at offset 8 is wrapped as the request proxy without a validity check.
            PipeHandle handle = decoder0.readHandle(8).toPipeHandle();
            result.version = new RequestProxy(handle);
            handle = decoder0.readHandle(12).toPipeHandle();
            // An invalid handle leaves shell null and skips reading the version int.
            if (handle.isValid()) {
                // The interface version sits at offset 16, after the handle.
                int interfaceVersion = decoder0.readInt(16);
                RouterImpl router = new RouterImpl(handle);
                CoreImpl core = handle.getCore();
                AutoCloseableRouter proxy = new AutoCloseableRouter(core, router);
                ShellSession impl = new ShellSession(core, proxy);
                // Route connection errors of the pipe to the new session.
                DelegatingConnectionErrorHandler group = new DelegatingConnectionErrorHandler();
                group.handlers.add(impl);
                router.connector.errorHandler = group;
                // Started only after the error handler is installed, so pipe errors seen by the
                // router go to the session.
                router.start();
                // Records the decoded version on the session's holder.
                impl.getHost().version = interfaceVersion;
                result.shell = impl;
            } else {
                result.shell = null;
            }
            // The view pointer at offset 24 is read as non-nullable.
            result.view = ViewStruct.decode(decoder0.readPointer(24, false));
            return result;
        } finally {
            decoder0.decreaseDepth();
        }
    }

    @Override
    public void encode(Codec codec) {
        Codec encoder0 = codec.appendSlot(HEADER);
        encoder0.encodeInterfaceRequest(this.version, 8);
        // Encodes the shell with PROTOCOL_6 at offset 12, where decode reads it.
        encoder0.encodeInterface(this.shell, 12, Channels.PROTOCOL_6);
        encoder0.encodeHandle(this.view, 24, false);
    }

    static {
        HEADERS = new StructHeader[]{
                new StructHeader(32, 0)
        };
        HEADER = HEADERS[0];
    }
}
