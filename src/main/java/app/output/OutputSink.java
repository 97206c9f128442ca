package app.output;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One pipe of a child process as NativeSetup.drainInto captured it: the bytes kept (at most 8 MiB)
 * and whether more were dropped. drainInto writes under this object's monitor.
 */
public final class OutputSink {
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public boolean truncated;

    /** The kept bytes as UTF-8 text. */
    public synchronized String toText() {
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
