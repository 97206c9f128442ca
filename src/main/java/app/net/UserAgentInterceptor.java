/*
 * Rewrites the User-Agent header of each request. A missing header gets the configured userAgent,
 * a header already matching UserAgentSanitizer.agentPattern passes unchanged, and any other value
 * gets a space plus token appended.
 */
package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.Interceptor.Chain;
import kotlin.text.Regex;
import okhttp3.Request;

public final class UserAgentInterceptor implements Interceptor {
    public final String userAgent;

    public final String token;

    public UserAgentInterceptor(String userAgent, String token) {
        this.userAgent = userAgent;
        this.token = token;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String agent = request.header("User-Agent");
        if (agent == null) {
            agent = this.userAgent;
        } else {
            Regex regex = UserAgentSanitizer.agentPattern;
            // find() matches anywhere in the header, so "okhttp DemoPlayer/2" is left alone while
            // "okhttp/4" becomes "okhttp/4 " followed by token.
            if (regex.toPattern().matcher(agent).find()) {
                return chain.proceed(request);
            }
            agent = agent + " " + this.token;
        }
        Request.Builder newBuilder = request.newBuilder();
        // header() replaces the existing value instead of adding a second one.
        newBuilder.header("User-Agent", agent);
        return chain.proceed(newBuilder.build());
    }
}
