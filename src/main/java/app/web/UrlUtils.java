package app.web;

import android.net.Uri;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** The URL's host, or null when it has none. */
    public static String hostOf(String url) {
        return Uri.parse(url).getHost();
    }
}
