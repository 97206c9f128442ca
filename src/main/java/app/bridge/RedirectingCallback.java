/*
 * Receives the outcome of one HTTP call started by HttpFetcher and turns it into either a
 * NodeResult or a further request. A transport failure becomes status 0, with the exception's
 * simple class name as the error. For GET targets, a 300, 301, 302, 303, 307 or 308 response with
 * a parseable Location is checked again by UrlGuard and executed again with the same deadline and
 * a counter raised by one. Other responses are read, closed and delivered through the fetcher;
 * throwables that are not IOException are rethrown instead of delivered.
 */
package app.bridge;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;
import app.core2.CloseUtil;
import text.Command;
import app.update.ResultCallback;

import java.io.IOException;

public final class RedirectingCallback implements Callback {
    public final HttpFetcher fetcher;

    public final ResultCallback callback;

    public final long deadline;

    /**
     * The number of redirects already followed in this chain; at most 5 are allowed.
     */
    public final int redirectCount;

    public final RequestTarget target;

    public final HttpUrl url;

    public RedirectingCallback(HttpFetcher httpFetcher, ResultCallback resultCallback, RequestTarget requestTarget, HttpUrl httpUrl, int redirectCount, long deadline) {
        this.fetcher = httpFetcher;
        this.callback = resultCallback;
        this.target = requestTarget;
        this.url = httpUrl;
        this.redirectCount = redirectCount;
        this.deadline = deadline;
    }

    @Override
    public final void onFailure(Call httpCall, IOException iOException) {
        this.fetcher.deliver(this.callback, new NodeResult(0, null, 2, iOException.getClass().getSimpleName()));
    }

    @Override
    public final void onResponse(Call httpCall, Response response) {
        HttpUrl httpUrl;
        NodeResult nodeResult;
        int code = response.code();
        RequestTarget requestTarget = this.target;
        // Only GET requests follow redirects, and each target is checked again.
        if (!(requestTarget instanceof GetRequest)) {
            httpUrl = null;
        } else {
            switch (code) {
                case 300:
                case 301:
                case 302:
                case 303:
                case 307:
                case 308:
                    String location = response.header("Location");
                    if (location != null) {
                        HttpUrl.Builder urlBuilder = null;
                        try {
                            // newBuilder resolves a relative Location against the current URL. An
                            // unusable one leaves urlBuilder null, and the response is then
                            // handled as a final one.
                            urlBuilder = this.url.newBuilder(location);
                        } catch (IllegalArgumentException unused) {
                        }
                        if (urlBuilder != null) {
                            httpUrl = urlBuilder.build();
                            break;
                        } else {
                            httpUrl = null;
                            break;
                        }
                    } else {
                        httpUrl = null;
                        break;
                    }
                default:
                    httpUrl = null;
                    break;
            }
        }
        HttpFetcher httpFetcher = this.fetcher;
        ResultCallback resultCallback = this.callback;
        if (httpUrl != null) {
            // The redirect's body is not needed, so the response is closed before the next request
            // to free its connection.
            response.close();
            HttpUrl parseAllowedUrl = UrlGuard.parseAllowedUrl(httpUrl.toString(), httpFetcher.ownDomain, httpFetcher.addressBlocker);
            if (parseAllowedUrl != null) {
                int nextCount = this.redirectCount + 1;
                // For example, a redirectCount of 5 makes nextCount 6, so the sixth redirect is
                // refused.
                if (nextCount <= 5) {
                    httpFetcher.execute(requestTarget, parseAllowedUrl, this.deadline, nextCount, resultCallback);
                    return;
                }
            }
            // This is reached when UrlGuard rejects the target or the limit is exceeded. The 3xx
            // code is kept as the status, with the error "redirect".
            httpFetcher.deliver(resultCallback, new NodeResult(code, null, 2, "redirect"));
            return;
        }
        try {
            try {
                if (requestTarget instanceof GetRequest) {
                    nodeResult = Command.toNodeResult(response);
                } else {
                    // Mask 6 leaves data and error null, so HEAD and POST report only the status.
                    nodeResult = new NodeResult(code, null, 6, null);
                }
            } catch (Throwable th) {
                // On this error path the response is also closed before the error continues
                // outward.
                CloseUtil.closeFinally(response, th);
                throw th;
            }
            response.close();
        } catch (Throwable th2) {
            // An IOException while reading becomes a status-0 result, and any other throwable
            // propagates out of onResponse.
            if (!(th2 instanceof IOException)) {
                throw rethrow(th2);
            }
            nodeResult = new NodeResult(0, null, 2, th2.getClass().getSimpleName());
        }
        httpFetcher.deliver(resultCallback, nodeResult);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
