// Stand-in for OkHttp's okhttp3.Headers.Builder, under the name RequestBuilder's request-builder role uses.
package k4;

public final class r_2 {
    public r_2(int unused) {
    }

    // add
    public r_2 j(String name, String value) {
        return this;
    }

    // build
    public s_2 g() {
        return new s_2();
    }
}
