// Stand-in for OkHttp's okhttp3.RequestBody, under the name RequestBuilder's request-builder role uses.
package k4;

public abstract class a0_2 {
}
