// Stand-in for androidx.core's androidx.core.provider.FontRequest.
package app.support;

public class FontRequest {
    public FontRequest(String p0, String p1, String p2, java.util.List p3) {
    }
}
