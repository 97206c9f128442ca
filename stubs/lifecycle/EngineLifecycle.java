// Stand-in for Chromium's BrowserStartupController.StartupCallback (content_public).
package lifecycle;

public interface EngineLifecycle {
    /** The browser process started. */
    void onInitialize();

    /** The browser process could not start. */
    void onStop();
}
