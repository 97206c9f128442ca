/*
 * Holds the User-Agent pattern shared with UserAgentInterceptor and strips a string down to
 * printable ASCII.
 */
package app.net;

import java.io.IOException;

import kotlin.text.Regex;

public abstract class UserAgentSanitizer {
    public static final Regex agentPattern = new Regex("DemoPlayer/\\d");

    public static String sanitize(String field) throws IOException {
        StringBuilder sb = new StringBuilder();
        int length = field.length();
        for (int i = 0; i < length; i++) {
            char ch = field.charAt(i);
            // Keeps only 0x20 through 0x7E, so tabs, newlines, DEL and non-ASCII characters are
            // dropped; an empty input, or one with every character dropped, returns "0".
            if (' ' <= ch && ch < 127) {
                sb.append(ch);
            }
        }
        String sanitized = sb.toString();
        return sanitized.length() == 0 ? "0" : sanitized;
    }
}
