package app.bridge;

import kotlin.collections.SetsKt;
import text.Preconditions;

/**
 * Decides whether a URL belongs to the app by comparing its origin with the fixed app URL's
 * origin.
 */
public final class AppOriginChecker {
    public static final int DEFAULT_FLAGS;

    public final String appOrigin;

    static {
        DEFAULT_FLAGS = 0;
        SetsKt.setOf(new String[]{"localhost", "127.0.0.1"});
    }

    public AppOriginChecker() {
        String str = "https://app.example/";
        String origin = Preconditions.originOf(str);
        if (origin != null) {
            this.appOrigin = origin;
            return;
        }
        // Fails at construction when the app URL has no origin, so appOrigin is never null.
        throw new IllegalStateException(("APP_URL sin origen: " + str).toString());
    }

    /** The app's host, e.g. "app.example", as the engine's origin rules take it. */
    public final String getAppHost() {
        return java.net.URI.create(this.appOrigin).getHost();
    }

    public final boolean matchesAppUrl(String str) {
        // A null input, or one without an origin, never matches.
        if (str != null) {
            String origin = Preconditions.originOf(str);
            if (origin == null || !origin.equals(this.appOrigin)) {
                return false;
            }
            return true;
        }
        return false;
    }
}
