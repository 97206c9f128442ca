/*
 * A Function1 whose mode picks one of eight conversions: the cause or the message of a Throwable,
 * an address's text form, a byte as two hex digits, two regex-match rewrites of log text, and two
 * numeric fields read from a JSONObject. The argument is cast per mode, so a caller must pass the
 * type its mode expects.
 */
package app.dns;

import app.playback.LogFormatter;

import java.net.InetAddress;
import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;

import org.json.JSONObject;

public final class ValueMapper implements Function1 {
    public final int mode;

    public ValueMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        // An empty string is the fallback when a message or host address is null.
        String str = "";
        switch (i) {
            case 0:
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(error, "it");
                return error.getCause();
            case 1:
                Throwable failure = (Throwable) obj;
                Intrinsics.checkNotNullParameter(failure, "it");
                String message = failure.getMessage();
                if (message != null) {
                    str = message;
                }
                return str;
            case 2:
                String hostAddress = ((InetAddress) obj).getHostAddress();
                if (hostAddress != null) {
                    return hostAddress;
                }
                return str;
            case 3:
                Byte b = (Byte) obj;
                b.byteValue();
                // %02x on a Byte pads to two digits and formats negatives as unsigned 8-bit
                // values: 10 gives 0a and -1 gives ff.
                return String.format("%02x", Arrays.copyOf(new Object[]{b}, 1));
            case 4:
                MatchResult match = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(match, "it");
                String group = match.getValue();
                Intrinsics.checkNotNullExpressionValue(group, "group(...)");
                // The whole matched text goes to LogFormatter.shortenUrl.
                return LogFormatter.shortenUrl(group);
            case 5:
                MatchResult keyMatch = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(keyMatch, "it");
                // Keeps capture group 1 and replaces the rest with "=…". A match whose group 1 is
                // token becomes token=….
                return keyMatch.getGroupValues().get(1) + "=\u2026";
            case 6:
                JSONObject json = (JSONObject) obj;
                Intrinsics.checkNotNullParameter(json, "it");
                // optInt yields 0 when height is absent or not numeric.
                return Integer.valueOf(json.optInt("height"));
            default:
                JSONObject formatJson = (JSONObject) obj;
                Intrinsics.checkNotNullParameter(formatJson, "it");
                // A missing or non-numeric tbr yields 0.0.
                return Double.valueOf(formatJson.optDouble("tbr", 0.0d));
        }
    }
}
