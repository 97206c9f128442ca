/*
 * A single callback object whose behaviour is chosen by kind: kind 0 applies a trailer lookup
 * outcome to a StreamPlayer, and every other kind turns a read timeout in milliseconds into an
 * OkHttp-backed data source factory. Kind 0 drops outcomes that arrive after the player's current
 * source has changed. Otherwise it turns each outcome type into a source load, a trailer event or
 * a reported error, and it reports its own failures instead of throwing them. The other kinds
 * return the new factory. Anything that escapes either branch is rethrown unchanged through
 * sneakyThrow.
 */
package app.playback;

import app.media.TrackHolder;
import app.media2.TrailerEmbed;
import app.media2.TrailerExternal;
import app.media2.TrailerOutcome;
import app.media2.TrailerRejected;
import app.media2.TrailerResolved;
import app.media2.TrailerStreams;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.source.MediaSource;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

/* Lambdas do resultado do trailer (kind 0) e do cliente HTTP com timeout de leitura (demais). */

public final class DispatchAction implements kotlin.jvm.functions.Function1 {
    /**
     * With kind 0, target is a StreamPlayer, payload a LoadRequest, context a TrailerRequest and
     * the argument a TrailerOutcome. With any other kind, target is an OkHttpClient, payload a
     * RequestBuilder, context a LoadEventTracker and the argument an Integer timeout in ms.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object context;

    public DispatchAction(Object target, Object payload, Object context, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.context = context;
    }

    @Override
    public final Object invoke(Object p) {
        try {
            // The casts below rely on the field layout documented on kind. A mismatch throws
            // ClassCastException outside the inner try, so it reaches the caller through the outer
            // catch instead of being reported to the player.
            switch (this.kind) {
                case 0: {
                    StreamPlayer player = (StreamPlayer) this.target;
                    LoadRequest loadRequest = (LoadRequest) this.payload;
                    TrailerRequest trailerRequest = (TrailerRequest) this.context;
                    TrailerOutcome outcome = (TrailerOutcome) p;
                    // A null outcome throws here, before the inner try, so it also goes to the
                    // caller unreported.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outcome, "outcome");
                    try {
                        // The outcome is applied only while the player is active and its current
                        // source still carries the request number this action was built for. For
                        // example, an answer to request 4 that arrives after the player moved on
                        // to request 5 is dropped silently.
                        if (player.active) {
                            LoadRequest load = player.currentSource;
                            if (load != null) {
                                int requestNumber = loadRequest.requestNumber;
                                if (load.requestNumber == requestNumber) {
                                    if (outcome instanceof TrailerResolved) {
                                        TrackHolder factory = player.mediaFactory;
                                        TrailerStreams streams = ((TrailerResolved) outcome).streams;
                                        // The supplier and the kindOf adapter, both bound to this
                                        // player, are wrapped in a TrackHolder that the factory
                                        // receives together with the request number and the
                                        // resolved streams.
                                        PlayerValueSupplier supplier = new PlayerValueSupplier(player, 2);
                                        CallbackAdapter kindOf = new CallbackAdapter(1, player, StreamPlayer.class, "kindOf",
                                                "kindOf(I)Lnet/telrodex/go/player/LoadKind;", 0);
                                        MediaSource sources = factory.createMediaSources(requestNumber, streams,
                                                new TrackHolder(supplier, kindOf));
                                        double seconds = trailerRequest.startAtSeconds;
                                        // The second argument is true when startAtSeconds is zero
                                        // or negative. For example, 0.0 passes true, while 12.5
                                        // passes false with 12.5 as the start.
                                        player.loadSources(sources, seconds <= 0.0, seconds);
                                    } else if (outcome instanceof TrailerExternal) {
                                        JSONObject event = new JSONObject().put("state", "external")
                                                .put("cause", ((TrailerExternal) outcome).cause);
                                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(event, "put(...)");
                                        player.emitEvent("trailer", event);
                                    } else if (outcome instanceof TrailerEmbed) {
                                        JSONObject event = new JSONObject().put("state", "embed")
                                                .put("url", ((TrailerEmbed) outcome).url)
                                                .put("cause", ((TrailerEmbed) outcome).cause);
                                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(event, "put(...)");
                                        player.emitEvent("trailer", event);
                                    } else {
                                        // Any outcome other than the four handled types throws
                                        // NoWhenBranchMatchedException, which the catch below turns into a reported
                                        // error.
                                        if (!(outcome instanceof TrailerRejected)) {
                                            throw new kotlin.NoWhenBranchMatchedException();
                                        }
                                        // The code is capped at 48 characters and the message at
                                        // 200, the same limits that the failure path below uses.
                                        String code = kotlin.text.StringsKt.take("app." + "trailer_rejected", 48);
                                        String msg = kotlin.text.StringsKt.take("id_invalido", 200);
                                        player.reportError(new NativeError("other", null, "open", code, msg));
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Virtual machine errors other than OutOfMemoryError are rethrown. Every
                        // other throwable, OutOfMemoryError included, goes to the report below.
                        if (e instanceof VirtualMachineError && !(e instanceof OutOfMemoryError)) {
                            throw e;
                        }
                        // A report is attempted only while the player is active and not already
                        // errored; otherwise the failure is swallowed.
                        if (player.active && !player.errored) {
                            try {
                                // The message carries only the simple class name, for example
                                // "trailer: IllegalStateException".
                                String msg = "trailer: " + e.getClass().getSimpleName();
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "message");
                                String code = kotlin.text.StringsKt.take("app." + "callback", 48);
                                String detail = kotlin.text.StringsKt.take(msg, 200);
                                // A failure while reporting is dropped, so this callback still
                                // returns normally.
                                player.reportError(new NativeError("other", null, "open", code, detail));
                            } catch (Throwable ignored) {}
                        }
                    }
                    // Kind 0 always returns kotlin.Unit.INSTANCE, even after an error was reported.
                    return kotlin.Unit.INSTANCE;
                }
                default: {
                    OkHttpClient client = (OkHttpClient) this.target;
                    RequestBuilder request = (RequestBuilder) this.payload;
                    LoadEventTracker tracker = (LoadEventTracker) this.context;
                    // Unboxing a null argument throws NullPointerException, which leaves through
                    // the outer catch.
                    int timeoutMs = (Integer) p;
                    OkHttpClient.Builder builder = client.newBuilder();
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // The first setting is fixed at 10000 ms; the second uses the caller's value,
                    // e.g. 2500 gives 2500 ms. A new OkHttpClient is built on every call.
                    builder.connectTimeout(10000L, unit);
                    builder.readTimeout(timeoutMs, unit);
                    // The built client shares the original client's other settings and changes
                    // only these two timeouts.
                    OkHttpClient timedClient = builder.build();
                    OkHttpDataSource.Factory factory = new OkHttpDataSource.Factory(timedClient);
                    // The user agent is taken from the request's method field, cast to String.
                    factory.setUserAgent((String) request.method);
                    LinkedHashMap headers = (LinkedHashMap) request.extras;
                    // The headers are replaced wholesale, so no earlier header survives.
                    factory.setDefaultRequestProperties(headers);
                    // The tracker is given as the transfer listener for data sources that this
                    // factory creates.
                    factory.setTransferListener(tracker);
                    return factory;
                }
            }
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, is rethrown as it is; the return type of sneakyThrow
            // only lets the throw statement compile.
            throw sneakyThrow(undeclared);
        }
    }

    /* Relança exceções verificadas sem declará-las. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged and
        // callers need no throws clause.
        throw (T) thrown;
    }
}
