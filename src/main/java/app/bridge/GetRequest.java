/*
 * A GET request target, the only kind RedirectingCallback lets follow redirects.
 */
package app.bridge;

import okhttp3.HttpUrl;

public final class GetRequest extends RequestTarget {
    public GetRequest(HttpUrl httpUrl) {
        super(httpUrl);
    }
}
