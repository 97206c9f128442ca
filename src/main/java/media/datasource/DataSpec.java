/*
 * Describes one request: URI, HTTP method and optional body, request headers, byte position,
 * length, cache key and flags. The constructor validates the range and copies the headers into an
 * unmodifiable map. subrange derives a spec that starts further into the same resource.
 */
package media.datasource;

import android.net.Uri;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.MediaLibraryInfo;
import androidx.media3.common.C;


import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataSpec {
    public final long position;
    public final Uri uri;

    public final int httpMethod;

    public final byte[] httpBody;

    public final Map httpRequestHeaders;

    public final long length;

    public final String key;

    public final int flags;

    public DataSpec(Uri uri, int httpMethod, byte[] httpBody, Map httpRequestHeaders, long position, long length, String key, int flags) {
        // Position must be non-negative, and length must be positive or LENGTH_UNSET, so a zero
        // length is rejected.
        Assertions.checkArgument(position >= 0);
        Assertions.checkArgument(position >= 0);
        Assertions.checkArgument(length > 0 || length == C.LENGTH_UNSET);
        // getClass() rejects a null URI with NullPointerException.
        uri.getClass();
        this.uri = uri;
        this.httpMethod = httpMethod;
        // An empty body is stored as null, so callers see null for both an absent body and an
        // empty one.
        this.httpBody = (httpBody == null || httpBody.length == 0) ? null : httpBody;
        // The headers are copied, so later changes to the caller's map do not reach this spec; a
        // null map throws.
        this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap(httpRequestHeaders));
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    /**
     * Maps method codes 1, 2 and 3 to GET, POST and HEAD. Any other code throws
     * IllegalStateException, which also makes toString throw.
     */
    public static String getHttpMethodName(int httpMethod) {
        if (httpMethod != 1) {
            if (httpMethod != 2) {
                if (httpMethod != 3) {
                    throw new IllegalStateException();
                }
                return "HEAD";
            }
            return "POST";
        }
        return "GET";
    }

    /**
     * A negative offset that moves the position below 0 fails the constructor's assertion.
     */
    public final DataSpec subrange(long offset) {
        long length = this.length;
        // Moves the start forward and shrinks a known length. Example: position 100, length 50, offset
        // 20 gives position 120, length 30.
        long newLength = length != C.LENGTH_UNSET ? length - offset : C.LENGTH_UNSET;
        // With offset equal to 0 nothing changes, and the same instance is returned.
        if (offset != 0 || length != newLength) {
            return new DataSpec(this.uri, this.httpMethod, this.httpBody, this.httpRequestHeaders, this.position + offset, newLength, this.key, this.flags);
        }
        return this;
    }

    public final String toString() {
        return "DataSpec[" + getHttpMethodName(this.httpMethod) + " " + this.uri + ", " + this.position + ", " + this.length + ", " + this.key + ", " + this.flags + "]";
    }

    static {
        // Registers the module name with the media3 library info once, when the class loads.
        MediaLibraryInfo.registerModule("media3.datasource");
    }
}
