/*
 * A Callable that runs one of two deferred jobs, chosen by mode. Mode 0 resolves a host name
 * through a static platform lookup; any other mode builds an InputConnection for an EditorInfo.
 * Receiver and argument are untyped and cast per mode, so the caller must pair them with the
 * matching mode or the casts throw ClassCastException.
 */
package app.dns;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class DeferredInputTask implements Callable {
    public final int mode;
    public final Object receiver;
    public final Object argument;

    public DeferredInputTask(Object receiver, Object argument, int mode) {
        this.mode = mode;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.mode) {
            case 0:
                androidx.emoji2.text.n_2 systemLookup = (androidx.emoji2.text.n_2) this.receiver;
                String host = (String) this.argument;
                // getClass() acts as a null check: a null receiver throws NullPointerException
                // before the static lookup runs.
                systemLookup.getClass();
                return androidx.emoji2.text.n_2.platformLookup(host);
            default:
                org.chromium.content.browser.input.f0_2 view = (org.chromium.content.browser.input.f0_2) this.receiver;
                EditorInfo editorInfo = (EditorInfo) this.argument;
                org.chromium.content.browser.input.e0_2 state = view.n;
                // The flag is cleared only while the connection is being created.
                state.f = false;
                InputConnection onCreateInputConnection = view.i.onCreateInputConnection(editorInfo);
                // Sets the flag back; if onCreateInputConnection throws, the exception propagates
                // past this line and the flag stays false.
                state.f = true;
                return onCreateInputConnection;
        }
    }
}
