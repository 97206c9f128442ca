/*
 * Runs outbound HTTP requests for the bridge on a dedicated OkHttp client and hands each result
 * back through the main-thread adapter. The constructor derives that client from a given one, with
 * its own dispatcher capped at 8 concurrent requests, no proxy, a DNS hook built around this
 * fetcher, redirects turned off and fixed connect and read timeouts. execute builds a HEAD, POST
 * or GET request from the RequestTarget subtype and clips the call timeout to the time left before
 * the deadline. It then enqueues the call with a RedirectingCallback, which either re-enters
 * execute for a redirect or reports a NodeResult through deliver.
 */
package app.bridge;

import okhttp3.Authenticator;
import okhttp3.Call;
import app.collections.FunctionAdapter;
import contents.ContentsClientHolder;
import context.NetUtils;
import kotlin.NoWhenBranchMatchedException;
import okhttp3.Dispatcher;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.Util;
import app.playback.CallbackAdapter;
import okhttp3.Request;
import startup.task.StartupTask;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import app.update.ResultCallback;

import java.net.Proxy;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

public final class HttpFetcher {
    /**
     * The media type for POST bodies; the charset it names decides how the body string is encoded.
     */
    public static final MediaType PLAIN_TEXT;

    public final CallbackAdapter ownDomain;

    public final String userAgent;

    /**
     * A predicate over InetAddress, built as a reference named blockedAddress on UrlGuard.
     * RedirectingCallback hands it to UrlGuard.parseAllowedUrl for each redirect target.
     */
    public final Function1 addressBlocker;

    public final FunctionAdapter mainThread;

    public final OkHttpClient okHttp;

    static {
        PLAIN_TEXT = MediaType.get("text/plain;charset=UTF-8");
    }

    public HttpFetcher(OkHttpClient httpClient, CallbackAdapter ownDomain, String userAgent, FunctionAdapter mainThread) {
        CallbackAdapter blocked = new CallbackAdapter(1, RequestTarget.urlGuard, UrlGuard.class, "blockedAddress", "blockedAddress(Ljava/net/InetAddress;)Z", 6);
        Intrinsics.checkNotNullParameter(httpClient, "plain");
        this.ownDomain = ownDomain;
        this.userAgent = userAgent;
        this.addressBlocker = blocked;
        this.mainThread = mainThread;
        OkHttpClient.Builder builder = httpClient.newBuilder();
        // A fresh dispatcher keeps this client's concurrency limit apart from the source client's.
        Dispatcher dispatcher = new Dispatcher();
        synchronized (dispatcher) {
            dispatcher.setMaxRequests(8);
        }
        builder.dispatcher(dispatcher);
        Proxy proxy = Proxy.NO_PROXY;
        // When the source client used a proxy, its proxy authenticator is also replaced, since
        // this client connects directly.
        if (!Intrinsics.areEqual(proxy, httpClient.proxy())) {
            builder.proxyAuthenticator(Authenticator.NONE);
        }
        builder.proxy(proxy);
        // Host lookups go through a ContentsClientHolder built around this fetcher, rather than
        // through the source client's resolver.
        builder.dns(new ContentsClientHolder(this));
        // Automatic redirects are off so that RedirectingCallback can check each Location itself
        // before following it.
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Connect is limited to 6 s and each read to 9 s, while the per-call timeout set in
        // execute bounds the whole call.
        builder.connectTimeout(6L, timeUnit);
        builder.readTimeout(9L, timeUnit);
        this.okHttp = builder.build();
    }

    /**
     * Results are always handed to the callback through mainThread, never on the HTTP thread.
     */
    public final void deliver(ResultCallback resultCallback, NodeResult nodeResult) {
        this.mainThread.invoke(new StartupTask(resultCallback, nodeResult, 2));
    }

    // deadline is in System.nanoTime() units.
    public final void execute(RequestTarget requestTarget, HttpUrl httpUrl, long deadline, int redirectCount, ResultCallback resultCallback) {
        Request request;
        // redirectCount is the number of redirects already followed in this chain;
        // RedirectingCallback passes it back increased by one.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(httpUrl);
        requestBuilder.addHeader("User-Agent", this.userAgent);
        // The target's subtype picks the method, and a subtype other than these three throws
        // NoWhenBranchMatchedException.
        if (requestTarget instanceof HeadRequest) {
            requestBuilder.method("HEAD", null);
            request = requestBuilder.build();
        } else if (requestTarget instanceof PostRequest) {
            String str = ((PostRequest) requestTarget).body;
            Charset charset = Charsets.UTF_8;
            MediaType mediaType = PLAIN_TEXT;
            if (mediaType != null) {
                // The charset parameter as a name and value pair, so the loop steps by two over the
                // names only.
                String[] strArr = {"charset", mediaType.parameter("charset")};
                int i2 = 0;
                // progressionLast gives the last index that a step-2 loop reaches. For the
                // 2-element array it is 0, so only the name at index 0 is tested.
                int last = NetUtils.progressionLast(0, strArr.length - 1, 2);
                String charsetName = null;
                if (last >= 0) {
                    while (true) {
                        if (StringsKt.equals(strArr[i2], "charset", true)) {
                            charsetName = strArr[i2 + 1];
                            break;
                        }
                        if (i2 == last) {
                            break;
                        }
                        i2 += 2;
                    }
                }
                // Charset.forName throws IllegalArgumentException for an unknown or illegal name,
                // which also leads to the UTF-8 fallback below.
                if (charsetName != null) {
                    try {
                        charset = Charset.forName(charsetName);
                    } catch (IllegalArgumentException unused) {
                        charset = null;
                    }
                } else {
                    charset = null;
                }
                // Without a usable charset parameter, fall back to UTF-8 and say so in the media type.
                if (charset == null) {
                    charset = Charsets.UTF_8;
                    // If the extended type fails to parse, mediaType stays null and the body is
                    // sent without a content type.
                    String withCharset = mediaType + "; charset=utf-8";
                    mediaType = null;
                    try {
                        mediaType = MediaType.get(withCharset);
                    } catch (IllegalArgumentException unused) {
                    }
                }
            }
            byte[] bytes = str.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            int length = bytes.length;
            Util.checkOffsetAndCount(bytes.length, 0, length);
            requestBuilder.method("POST", RequestBody.create(bytes, mediaType, 0, length));
            request = requestBuilder.build();
        } else if (requestTarget instanceof GetRequest) {
            requestBuilder.method("GET", null);
            request = requestBuilder.build();
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // The time left is converted to milliseconds by truncating. For example, 1.5 ms left gives
        // 1, while 0.9 ms gives 0 and is reported as a timeout without any request.
        long remainingMillis = (deadline - System.nanoTime()) / 1000000;
        if (remainingMillis <= 0) {
            // Mask 2 leaves data null, so this result is status 0 with the error "timeout".
            deliver(resultCallback, new NodeResult(0, null, 2, "timeout"));
            return;
        }
        OkHttpClient httpClient = this.okHttp;
        httpClient.getClass();
        Call httpCall = httpClient.newCall(request);
        // The call timeout spans the whole call, and each redirect gets only what is left of the
        // same deadline rather than a fresh budget.
        httpCall.timeout().timeout(remainingMillis, TimeUnit.MILLISECONDS);
        httpCall.enqueue(new RedirectingCallback(this, resultCallback, requestTarget, httpUrl, redirectCount, deadline));
    }
}
