package app.util;

import android.content.Context;
import android.os.Build;

/**
 * The User-Agent of the requests the app makes for the page: the app's own, as the secure client
 * sends it.
 */
public final class UserAgentProvider {
    public static String getUserAgent(Context context) {
        return "DemoPlayer/1.0.5-direct (Linux; Android " + Build.VERSION.RELEASE + ")";
    }
}
