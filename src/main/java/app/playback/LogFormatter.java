package app.playback;

import androidx.media3.common.C;
import app.dns.ValueMapper;

import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.text.MatchResult;

/** Redacts and shortens values for player logs. */
public final class LogFormatter {

    /** Masks URLs and credentials, collapses tilde runs and limits the length of a log message. */
    public static String sanitize(String message) {
        // Null and empty messages both become "-".
        if (message == null || message.length() == 0) return "-";
        // Order matters: whole URLs are masked before key=value secrets. Then tilde runs become
        // "…" and newlines become spaces, before the length limit of 300.
        String masked = urlPattern.replace(message, (kotlin.jvm.functions.Function1) new ValueMapper(4));
        masked = secretPattern.replace(masked, (kotlin.jvm.functions.Function1) new ValueMapper(5));
        masked = ((Pattern) tildePattern.toPattern()).matcher(masked).replaceAll("…");
        return kotlin.text.StringsKt.take(masked.replace('\n', ' '), 300);
    }

    /** Shortens a URL to its scheme, host and file extension. */
    public static String shortenUrl(String value) {
        if (value == null || value.length() == 0) return "-";

        int separator = kotlin.text.StringsKt.indexOf(value, "://", 0, false);
        // A separator at or before position 0 yields just "…".
        if (separator <= 0) return "…";

        String scheme = value.substring(0, separator).toLowerCase(Locale.ROOT);
        String rest = value.substring(separator + 3);

        // Logging may keep a compact locator, but not any userinfo
        // credentials.
        int end = rest.length();
        // The authority ends at the first '/', '?' or '#', so a query or fragment never becomes
        // part of the host.
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        String authority = rest.substring(0, end);
        String host = kotlin.text.StringsKt.substringAfterLast(authority, '@', authority);
        if (host.length() == 0) return "…";
        String pathQuery = rest.substring(end);
        String path = kotlin.text.StringsKt.substringBefore(pathQuery, '?', pathQuery);
        path = kotlin.text.StringsKt.substringBefore(path, '#', path);
        // A bare root path keeps the scheme and host with a trailing slash.
        if (path.length() == 0 || path.equals("/")) {
            return scheme + "://" + host + "/";
        }

        String file = kotlin.text.StringsKt.substringAfterLast(path, '/', path);
        // Keep only the file extension, never directories or file names.
        String suffix = "";
        if (!kotlin.text.StringsKt.contains(file, '~', false)) {
            MatchResult m = extensionPattern.find(file, 0);
            String ext = m != null ? m.getGroupValues().get(1) : null;
            String s = ext != null ? ext.toLowerCase(Locale.ROOT) : null;
            if (s != null) suffix = ".".concat(s);
        }
        return scheme + "://" + host + "/…" + suffix;
    }

    /** Formats milliseconds as seconds with one decimal. */
    public static String formatSeconds(long millis) {
        // Negative times, including unset ones, print as "?".
        if (millis < 0) return "?";
        // Locale.ROOT keeps '.' as the decimal separator, so 1234 becomes "1.2s".
        return String.format(Locale.ROOT, "%.1fs",
                Arrays.copyOf(new Object[]{millis / 1000.0}, 1));
    }

    /** Returns a stable track type label. */
    public static String trackTypeName(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_AUDIO:
                return "audio";
            case C.TRACK_TYPE_VIDEO:
                return "video";
            case C.TRACK_TYPE_TEXT:
                return "text";
            case C.TRACK_TYPE_IMAGE:
                return "image";
            case C.TRACK_TYPE_METADATA:
                return "metadata";
            case C.TRACK_TYPE_DEFAULT:
                return "default";
            case C.TRACK_TYPE_NONE:
                return "none";
            case C.TRACK_TYPE_UNKNOWN:
                return "unknown";
            default:
                // Unknown track types print as "track_" plus the number, e.g. "track_7".
                return "track_".concat(String.valueOf(trackType));
        }
    }

    // A path run that contains a tilde.
    public static final kotlin.text.Regex tildePattern =
            new kotlin.text.Regex("[^\\s/\"'<>?&#]*~[^\\s/\"'<>?&#]*");
    /**
     * Two to five letters or digits after the last dot; ".MP4" yields "mp4" after lowercasing.
     */
    public static final kotlin.text.Regex extensionPattern =
            new kotlin.text.Regex("\\.([a-zA-Z0-9]{2,5})$");
    // Any key whose name ends in one of these words is treated as a
    // secret value.
    public static final kotlin.text.Regex secretPattern = new kotlin.text.Regex(
            "(?i)\\b([a-z_]*(?:token|sig|signature|key|auth|session|sess|password|pass))=[^&\\s\"'<>]+");
    /**
     * Scheme characters, then "://", then everything up to whitespace, a quote or an angle
     * bracket.
     */
    public static final kotlin.text.Regex urlPattern = new kotlin.text.Regex(
            "\\b[a-zA-Z][a-zA-Z0-9+.-]*://[^\\s\"'<>]+");
}
