package media.datasource;

import android.net.Uri;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.MediaLibraryInfo;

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

    public DataSpec(Uri uri, int i, byte[] bArr, Map map, long j, long j2, String str, int i2) {
        // position must be at least 0; length must be positive or -1, which marks an unknown
        // length.
        Assertions.checkArgument(j >= 0);
        Assertions.checkArgument(j >= 0);
        Assertions.checkArgument(j2 > 0 || j2 == -1);
        uri.getClass();
        this.uri = uri;
        this.httpMethod = i;
        // An empty body is stored as null, so checks only need to test for null.
        this.httpBody = (bArr == null || bArr.length == 0) ? null : bArr;
        // Headers are copied and wrapped, so later changes to the caller's map do not show here.
        this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap(map));
        this.position = j;
        this.length = j2;
        this.key = str;
        this.flags = i2;
    }

    /**
     * 1 is GET, 2 is POST, 3 is HEAD; any other value throws, and so does toString.
     */
    public static String getHttpMethodName(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    throw new IllegalStateException();
                }
                return "HEAD";
            }
            return "POST";
        }
        return "GET";
    }

    public final DataSpec subrange(long j) {
        long j2 = this.length;
        // Moves the start forward and shrinks a known length. Example: position 100, length 50, j
        // 20 gives position 120, length 30.
        long j3 = j2 != -1 ? j2 - j : -1L;
        // With j equal to 0 nothing changes, and the same instance is returned.
        if (j != 0 || j2 != j3) {
            return new DataSpec(this.uri, this.httpMethod, this.httpBody, (Map) this.httpRequestHeaders, (long) this.position + j, j3, this.key, this.flags);
        }
        return this;
    }

    public final String toString() {
        return "DataSpec[" + getHttpMethodName(this.httpMethod) + " " + this.uri + ", " + this.position + ", " + this.length + ", " + this.key + ", " + this.flags + "]";
    }

    static {
        MediaLibraryInfo.registerModule("media3.datasource");
    }
}
