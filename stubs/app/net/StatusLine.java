// Stand-in for OkHttp's okhttp3.internal.http.StatusLine.
package app.net;

public class StatusLine {
    public StatusLine(okhttp3.Protocol p0, int p1, String p2, int p3) {
    }
}
