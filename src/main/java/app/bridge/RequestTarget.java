/*
 * The base of the request kinds HttpFetcher runs; it holds the target URL. It also holds shared
 * statics: the UrlGuard instance, a set of image MIME types and a dotted IPv4 pattern.
 */
package app.bridge;

import kotlin.collections.SetsKt;
import okhttp3.HttpUrl;
import kotlin.text.Regex;

import java.util.Set;

public abstract class RequestTarget {
    public static final UrlGuard urlGuard = new UrlGuard();
    public static final Set imageMimeTypes = SetsKt.setOf(new String[]{"image/jpeg", "image/png", "image/webp", "image/gif"});
    public static final Regex ipv4Pattern = new Regex("^\\d{1,3}(\\.\\d{1,3}){3}$");

    public final HttpUrl url;

    public RequestTarget(HttpUrl httpUrl) {
        this.url = httpUrl;
    }
}
