/*
 * A POST request target that carries the body string HttpFetcher encodes as text/plain.
 */
package app.bridge;

import okhttp3.HttpUrl;

public final class PostRequest extends RequestTarget {
    public final String body;

    public PostRequest(HttpUrl httpUrl, String str) {
        super(httpUrl);
        this.body = str;
    }
}
