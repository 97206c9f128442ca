package app.bridge;

import okhttp3.HttpUrl;

/**
 * A HEAD request target. timeoutMs travels with the URL.
 */
public final class HeadRequest extends RequestTarget {
    public final int timeoutMs;

    public HeadRequest(HttpUrl httpUrl, int i) {
        super(httpUrl);
        this.timeoutMs = i;
    }
}
