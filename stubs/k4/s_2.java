// Stand-in for OkHttp's okhttp3.Headers, under the name RequestBuilder's request-builder role uses.
package k4;

public final class s_2 {
}
