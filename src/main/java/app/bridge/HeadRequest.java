package app.bridge;

import okhttp3.HttpUrl;

/**
 * A HEAD request target. limit travels with the URL.
 */
public final class HeadRequest extends RequestTarget {
    public final int limit;

    public HeadRequest(HttpUrl httpUrl, int i) {
        super(httpUrl);
        this.limit = i;
    }
}
