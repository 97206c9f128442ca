/*
 * Maps one result value to a side effect. Kind 0 reports changes of an update state's blocking
 * flag. Kind 1 forwards a Boolean to an options setter under a key. Kind 2 turns a store result
 * into success or error on a result sink. Any other kind does the same for a node result. Every
 * failure, checked or not, leaves invoke as the original Throwable.
 */
package app.update;

import app.bridge.StoreResult;
import app.bridge.GetRequest;
import app.bridge.NodeResult;
import app.bridge.GetCommand;
import app.bridge.RequestTarget;
import app.bridge.PlayerActiveReference;
import app.playback.Options;
import app.service.BooleanCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.result.ResultSink;
import text.Command;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * One Function1 for four callbacks. kind decides how target, payload and the mapped value are cast,
 * and every branch returns Unit.
 */
public final class ResultCallback implements Function1 {

    public final int kind;
    /**
     * Ref.BooleanRef, Options, ResultSink or RequestTarget, for kinds 0, 1, 2 and any other kind
     * in that order.
     */
    public final java.lang.Object target;
    /**
     * BooleanCallback, String key, Command or ResultSink, for kinds 0, 1, 2 and any other kind in
     * that order.
     */
    public final java.lang.Object payload;

    public ResultCallback(java.lang.Object target, java.lang.Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object it) {
        // JSONObject.put declares a checked JSONException; it is rethrown unchanged
        try {
            switch (kind) {
                case 0: {
                    Ref.BooleanRef toggle = (Ref.BooleanRef) target;
                    BooleanCallback callback = (BooleanCallback) payload;
                    UpdateState state = (UpdateState) it;
                    Intrinsics.checkNotNullParameter(state, "it");
                    boolean blocking = state.blocking;
                    // toggle holds the last reported value, so onChanged runs only on a change;
                    // e.g. starting false, states with blocking false, true, true call
                    // onChanged(true) once.
                    if (blocking != toggle.element) {
                        toggle.element = blocking;
                        callback.onChanged(blocking);
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    Options options = (Options) target;
                    java.lang.String key = (java.lang.String) payload;
                    java.lang.Boolean value = (java.lang.Boolean) it;
                    // A null value throws NullPointerException here, before the setter runs.
                    value.getClass();
                    ((PlayerActiveReference) options.activeSetter).invoke(key, value);
                    return Unit.INSTANCE;
                }
                case 2: {
                    ResultSink sink = (ResultSink) target;
                    Command command = (Command) payload;
                    StoreResult response = (StoreResult) it;
                    Intrinsics.checkNotNullParameter(response, "r");
                    java.lang.String error = response.error;
                    // An error string takes precedence over any value. Only get commands report
                    // a value.
                    if (error != null) {
                        sink.error("error", error);
                    } else if (command instanceof GetCommand) {
                        JSONObject json = new JSONObject();
                        java.lang.Object value = response.value;
                        // A null value is stored as JSONObject.NULL so the key stays present;
                        // JSONObject.put with a plain null removes the key instead.
                        sink.success(json.put("value", value == null ? JSONObject.NULL : value));
                    } else {
                        sink.success(null);
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    RequestTarget request = (RequestTarget) target;
                    ResultSink sink = (ResultSink) payload;
                    NodeResult response = (NodeResult) it;
                    Intrinsics.checkNotNullParameter(response, "r");
                    java.lang.String message = response.error;
                    java.lang.String body = response.data;
                    int status = response.status;
                    boolean isGet = request instanceof GetRequest;
                    // Checked in order: a get with a body succeeds with data; a get with positive
                    // status fails as http; any other get, or any request with status zero or
                    // below, fails as net; otherwise it succeeds with the status.
                    if (isGet && body != null) {
                        JSONObject json = new JSONObject();
                        sink.success(json.put("data", body));
                    } else {
                        if (isGet && status > 0) {
                            java.lang.StringBuilder builder = new java.lang.StringBuilder();
                            builder.append(status);
                            builder.append(" ");
                            builder.append((message == null ? "" : message));

                            // Trimming drops the trailing space when message is null; e.g. status
                            // 404 with no message builds "404 " and reports "404".
                            sink.error("http", StringsKt.trim(builder.toString()).toString());
                            return Unit.INSTANCE;
                        } else {
                            if (isGet || status <= 0) {
                                // The message is the error text, or the code "net" itself when
                                // message is null.
                                sink.error("net", message == null ? "net" : message);
                            } else {
                                JSONObject json = new JSONObject();
                                sink.success(json.put("status", status));
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so invoke needs no throws clause, while
     * the erased cast checks nothing and the original Throwable propagates; the return type only
     * lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
