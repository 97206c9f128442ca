/*
 * Copies one output stream of a process into a sink when invoked. Mode 0 drains standard output
 * and every other mode drains standard error, both through NativeSetup.drainInto.
 */
package app.media2;

import kotlin.Unit;
import app.output.OutputSink;
import kotlin.jvm.functions.Function0;

public final class StreamPump implements Function0 {
    public final int mode;
    public StreamPump(Process process, OutputSink sink, int mode) {
        this.mode = mode;
        this.process = process;
        this.sink = sink;
    }
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:

                NativeSetup.drainInto(this.process.getInputStream(), this.sink);

                return Unit.INSTANCE;
            default:
                NativeSetup.drainInto(this.process.getErrorStream(), this.sink);

                return Unit.INSTANCE;
        }
    }

    public final Process process;
    public final OutputSink sink;
}
