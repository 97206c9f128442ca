/*
 * Adds a native attestation header to outgoing OkHttp requests and feeds the server's view of the
 * clock back to NativeGuard. For any kind other than 0, it instead gates requests on NativeGuard's
 * load state and retries once on a clock rejection. kind is fixed at construction, and intercept
 * switches on it for every call. In mode 0 the request is sent once, and the response's status and
 * headers decide a skew in seconds that goes to NativeGuard.reportTime before the response is
 * returned unchanged. Every throwable, checked or not, leaves intercept through sneakyThrow.
 */
package app.net;


import java.io.IOException;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.Interceptor.Chain;
import httpinternal.HttpDates;
import okhttp3.internal.Util;
import okhttp3.Request;
import net.telrodex.go.security.NativeGuard;
import kotlin.text.StringsKt;

public final class AttestationInterceptor implements Interceptor {
    /**
     * Selects the branch in intercept: 0 attests and measures clock skew, and any other value
     * takes the default branch.
     */
    public final int kind;

    public AttestationInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Response intercept(Chain chain) {
        try {
            switch (this.kind) {
                case 0: {
                    Request request = chain.request();
                    NativeGuard nativeGuard = NativeGuard.INSTANCE;
                    String method = request.method();
                    HttpUrl httpUrl = request.url();
                    // The attestation token is derived from the method, host and encoded path
                    // only, so the query and body do not enter it. A null token aborts the call
                    // with an IOException before anything is sent.
                    String attestation = NativeGuard.evaluateRequest(method, httpUrl.host(), httpUrl.encodedPath());
                    if (attestation == null) {
                        throw new IOException("connect timed out");
                    }
                    Request.Builder newBuilder = request.newBuilder();
                    // addHeader appends, so a header of the same name already on the request is
                    // kept alongside the new one.
                    newBuilder.addHeader("X-XGo-Att", attestation);
                    Response response = chain.proceed(newBuilder.build());
                    // ageSeconds stays 0 unless a non-negative Age header is found. skew starts at
                    // 0L, so a measured offset inside -30..30 s leaves it at 0 and reportTime is
                    // still called with 0; only a null skew skips the report.
                    long ageSeconds = 0L;
                    Number skew = 0L;
                    int code = response.code();
                    Headers headers = response.headers();
                    compute: {
                        // A 401 flagged with X-XGo-Att-Error: clock takes the Date header as is,
                        // skipping the cache and Age handling of the other branch.
                        if (code == 401 && Objects.equals(response.header("X-XGo-Att-Error"), "clock")) {
                            String str = headers.get("Date");
                            Date parse;
                            parsed: {
                                if (str != null) {
                                    // An empty or absent Date header yields no server time, so
                                    // skew becomes null and nothing is reported.
                                    if (str.length() == 0) {
                                        parse = null;
                                    } else {
                                        ParsePosition parsePosition = new ParsePosition(0);
                                        // The standard format must consume the whole string; a
                                        // partial parse falls through to the fallback patterns.
                                        parse = ((DateFormat) HttpDates.STANDARD.get()).parse(str, parsePosition);
                                        if (parsePosition.getIndex() != str.length()) {
                                            String[] strArr = HttpDates.PATTERNS;
                                            // The fallback formats are created lazily and cached
                                            // in a shared array, and DateFormat instances are not
                                            // thread-safe, so both creation and parsing happen
                                            // under a lock on PATTERNS.
                                            synchronized (strArr) {
                                                for (int i = 0; i < strArr.length; i++) {
                                                    DateFormat dateFormat2 = HttpDates.FALLBACK_FORMATS[i];
                                                    if (dateFormat2 == null) {
                                                        dateFormat2 = new SimpleDateFormat(HttpDates.PATTERNS[i], Locale.US);
                                                        dateFormat2.setTimeZone(Util.UTC);
                                                        HttpDates.FALLBACK_FORMATS[i] = dateFormat2;
                                                    }
                                                    parsePosition.setIndex(0);
                                                    parse = dateFormat2.parse(str, parsePosition);
                                                    // A fallback pattern is accepted as soon as it
                                                    // consumes at least one character, even if text
                                                    // remains, and the first such pattern wins. If none
                                                    // does, parse is reset to null after the loop.
                                                    if (parsePosition.getIndex() != 0) {
                                                        break parsed;
                                                    }
                                                }
                                            }
                                            parse = null;
                                        }
                                    }
                                } else {
                                    parse = null;
                                }
                            }
                            Long serverTime = parse != null ? parse.getTime() : null;
                            long currentTimeMillis = System.currentTimeMillis();
                            if (serverTime != null) {
                                // The value is server time minus local time, in seconds. Integer
                                // division truncates toward zero: a server 30.9 s ahead gives 30
                                // and leaves skew at 0, while 31.2 s ahead gives 31 and becomes
                                // the skew.
                                long time = (serverTime - currentTimeMillis) / 1000;
                                // only offsets beyond 30 s are reported
                                if (-30L > time || time >= 31L) {
                                    skew = time;
                                }
                            } else {
                                skew = null;
                            }
                        } else {
                            // On any other response, headers.getDate parses Date, and the value is
                            // used only when the checks below show the response did not come from
                            // a cache.
                            Date date = headers.getDate("Date");
                            Long serverTime = date != null ? date.getTime() : null;
                            String ageHeader = response.header("Age");
                            Long age = ageHeader != null ? StringsKt.toLongOrNull(ageHeader) : null;
                            String cacheStatusHeader = response.header("cf-cache-status");
                            String cacheControlHeader = response.header("Cache-Control");
                            long currentTimeMillis2 = System.currentTimeMillis();
                            if (serverTime != null) {
                                String cacheStatus;
                                if (cacheStatusHeader != null) {
                                    cacheStatus = StringsKt.trim(cacheStatusHeader).toString().toUpperCase(Locale.ROOT);
                                } else {
                                    cacheStatus = null;
                                }
                                // only trust the Date header of responses that were not served from a cache
                                if (cacheStatus != null) {
                                    // When cf-cache-status is present, only DYNAMIC, BYPASS, MISS
                                    // or EXPIRED (compared after trimming and upper-casing) let
                                    // the Date through. Any other status, such as HIT, sets skew
                                    // to null and ends the computation.
                                    if (!cacheStatus.equals("DYNAMIC") && !cacheStatus.equals("BYPASS") && !cacheStatus.equals("MISS")
                                            && !cacheStatus.equals("EXPIRED")) {
                                        skew = null;
                                        break compute;
                                    }
                                } else {
                                    // Without cf-cache-status, Cache-Control must contain no-store
                                    // or no-cache after lower-casing. A missing header becomes the
                                    // empty string and so fails this test.
                                    String cacheControl = null;
                                    if (cacheControlHeader != null) {
                                        cacheControl = cacheControlHeader.toLowerCase(Locale.ROOT);
                                    }
                                    if (cacheControl == null) {
                                        cacheControl = "";
                                    }
                                    if (!StringsKt.contains(cacheControl, "no-store", false)
                                            && !StringsKt.contains(cacheControl, "no-cache", false)) {
                                        skew = null;
                                        break compute;
                                    }
                                }
                                long dateMillis = serverTime;
                                if (age != null) {
                                    long ageValue = age;
                                    // A negative or unparsable Age is ignored and counts as 0.
                                    if (ageValue >= 0L) {
                                        ageSeconds = ageValue;
                                    }
                                }
                                long millisPerSecond = 1000;
                                // Age is added because a response held in a cache for Age seconds
                                // carries a Date that old. Example: Date 12:00:00, Age 60 and
                                // local clock 12:00:05 give (60000 − 5000) / 1000 = 55, which
                                // exceeds 30 and becomes the skew; with Age 20 the result would be
                                // 15 and skew would stay 0.
                                long offset = (ageSeconds * millisPerSecond + dateMillis - currentTimeMillis2) / millisPerSecond;
                                if (-30L > offset || offset >= 31L) {
                                    skew = offset;
                                }
                            } else {
                                skew = null;
                            }
                        }
                    }
                    if (skew != null) {
                        NativeGuard.reportTime(skew.longValue());
                    }
                    return response;
                }
                default: {
                    // Default mode sends the request unmodified, but refuses it with an
                    // IOException unless NativeGuard reports its library as loaded and initStatus
                    // equals the expected constant.
                    Request request = chain.request();
                    NativeGuard nativeGuard2 = NativeGuard.INSTANCE;
                    if (!NativeGuard.libraryLoaded || NativeGuard.initStatus != 1511506921) {
                        throw new IOException("connect timed out");
                    }
                    Response response = chain.proceed(request);
                    // One retry on a clock rejection: the first response is closed to release its
                    // connection before the same request is sent again. The second response is
                    // returned whatever its status.
                    if (response.code() == 401 && Objects.equals(response.header("X-XGo-Att-Error"), "clock")) {
                        response.close();
                        response = chain.proceed(request);
                    }
                    return response;
                }
            }
        } catch (Throwable thrown) {
            // rethrows checked exceptions that intercept does not declare
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast lets the caller's inferred T be a runtime exception type, so any
     * Throwable is rethrown without a throws clause. The return type only lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
