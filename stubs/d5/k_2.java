// Stand-in for two things under one shortened name: OkHttp's okhttp3.Request (RequestBuilder's request-builder
// role) and a Chromium child-process callback that takes a d5.j_2 (TaskDispatcher kind 6).
package d5;

import java.util.Map;

public class k_2 {
    public k_2(k4.u_2 url, String method, k4.s_2 headers, k4.a0_2 body, Map tags) {
    }

    public void b(j_2 argument) {
    }
}
