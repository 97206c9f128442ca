// Stand-in for the private date-format tables of OkHttp's okhttp3.internal.http.DatesKt, which AttestationInterceptor parses with inline.
package httpinternal;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.internal.Util;

public final class HttpDates {
    /** RFC 7231's format, strict, in GMT; one per thread. */
    public static final ThreadLocal<DateFormat> STANDARD = ThreadLocal.withInitial(() -> {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setLenient(false);
        format.setTimeZone(Util.UTC);
        return format;
    });

    /** The formats browsers accept besides the standard one. */
    public static final String[] PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz", "EEEE, dd-MMM-yy HH:mm:ss zzz", "EEE MMM d HH:mm:ss yyyy",
            "EEE, dd-MMM-yyyy HH:mm:ss z", "EEE, dd-MMM-yyyy HH-mm-ss z", "EEE, dd MMM yy HH:mm:ss z",
            "EEE dd-MMM-yyyy HH:mm:ss z", "EEE dd MMM yyyy HH:mm:ss z", "EEE dd-MMM-yyyy HH-mm-ss z",
            "EEE dd-MMM-yy HH:mm:ss z", "EEE dd MMM yy HH:mm:ss z", "EEE,dd-MMM-yy HH:mm:ss z",
            "EEE,dd-MMM-yyyy HH:mm:ss z", "EEE, dd-MM-yyyy HH:mm:ss z", "EEE MMM d yyyy HH:mm:ss z"};

    /** PATTERNS' formats, made when first used (under PATTERNS' lock). */
    public static final DateFormat[] FALLBACK_FORMATS = new DateFormat[PATTERNS.length];
}
