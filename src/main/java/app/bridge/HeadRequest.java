package app.bridge;

import http.HttpUrl;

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
