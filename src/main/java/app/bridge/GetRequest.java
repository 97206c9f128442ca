package app.bridge;

import http.HttpUrl;

/**
 * The only target kind that follows redirects and reads the response body.
 */
public final class GetRequest extends RequestTarget {
    public GetRequest(HttpUrl httpUrl) {
        super(httpUrl);
    }
}
