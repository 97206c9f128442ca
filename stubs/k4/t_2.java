// Stand-in for OkHttp's okhttp3.HttpUrl.Builder, under the name RequestBuilder's request-builder role uses.
package k4;

public final class t_2 {
    // parse(base, input)
    public t_2 c(u_2 base, String input) {
        return this;
    }

    // build
    public u_2 a() {
        return new u_2();
    }
}
