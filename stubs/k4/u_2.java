// Stand-in for OkHttp's okhttp3.HttpUrl, under the name RequestBuilder's request-builder role uses.
package k4;

public final class u_2 {
}
