/*
 * Ties one player id to the NativeBridge and pushes that player's events to the script side as
 * JSON envelopes. It also holds the current stream profile and a StreamPlayer, which starts as
 * null; both can be reassigned.
 */
package app.bridge;

import kotlin.jvm.internal.Intrinsics;
import app.playback.StreamPlayer;
import app.playback.StreamProfile;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventChannel {
    public final NativeBridge bridge;

    public final String id;

    public StreamProfile profile;

    public StreamPlayer player;

    public EventChannel(NativeBridge nativeBridge, String str, StreamProfile streamProfile) {
        this.bridge = nativeBridge;
        this.id = str;
        this.profile = streamProfile;
        this.player = null;
    }

    // Only sends while this channel is still the one registered under its id.
    public final void send(String event, JSONObject data) throws JSONException {
        Intrinsics.checkNotNullParameter(event, "event");
        NativeBridge nativeBridge = this.bridge;
        LinkedHashMap players = nativeBridge.players;
        String id = this.id;
        // This is an identity check, so a channel that was replaced or removed under the same id
        // stops sending, and late events from it are dropped.
        if (players.get(id) == this) {
            // The envelope is {"t":"ev","p":id,"e":event,"d":data}, turned into a string before
            // evaluateScript.
            String json = new JSONObject().put("t", "ev").put("p", id).put("e", event).put("d", data).toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            nativeBridge.evaluateScript(json);
        }
    }
}
