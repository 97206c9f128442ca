package app.result;

import app.bridge.NativeBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one page call. It goes back through the bridge as {"t":"res","id":id,"ok":true,
 * "d":data} or {"t":"res","id":id,"ok":false,"code":code,"message":message}, the same way events
 * reach the page, so a call whose bridge is not ready or already closed gets no answer.
 */
public final class ResultSink {
    public final NativeBridge bridge;
    public final long id;

    public ResultSink(NativeBridge bridge, long id) {
        this.bridge = bridge;
        this.id = id;
    }

    // data may be null: the call succeeded with nothing to return.
    public final void success(JSONObject data) {
        try {
            send(new JSONObject().put("t", "res").put("id", this.id).put("ok", true).put("d", data == null ? JSONObject.NULL : data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // The result of a call answered off the bridge's thread, such as app.capabilities.
    public final void deliver(JSONObject data) {
        success(data);
    }

    public final void error(String code, String message) {
        try {
            send(new JSONObject().put("t", "res").put("id", this.id).put("ok", false).put("code", code).put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void reply(String code, String message) {
        error(code, message);
    }

    private void send(JSONObject reply) {
        this.bridge.evaluateScript(reply.toString());
    }
}
