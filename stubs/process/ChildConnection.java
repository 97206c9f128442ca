// Stand-in for Chromium's ChildProcessConnection (content), the name EngineTask uses.
package process;

public class ChildConnection extends org.chromium.base.process_launcher.ChildProcessConnection {
    /** The bound child process service. */
    public ChildService service;
    public final Object bindingLock = new Object();
    public boolean killedByUs;
    /** Told when the connection is lost. */
    public app.media.io.MediaHandler callback;

    public void unbind() {
        service = null;
    }
}
