/*
 * Adapts engine-side state changes into bridge events through one Function1 whose kind picks the
 * conversion. With kind 0 it takes a NetworkState and sends a "network" event whose JSON holds net
 * and, only when present, rssi. Any other kind takes an UpdateState and sends an "update" event
 * built by Preconditions.toJson. Both paths send through the bridge of the EngineHost given at
 * construction and return Unit.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;
import text.Preconditions;
import app.update.UpdateState;

public final class BridgeForwarder implements Function1 {
    public final int kind;
    public final EngineHost host;

    public BridgeForwarder(EngineHost engineHost, int i) {
        this.kind = i;
        this.host = engineHost;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            JSONObject jSONObject;
            // kind is fixed at construction, so an instance always takes the same branch; an
            // argument of the other type fails with ClassCastException at the cast.
            int i = this.kind;
            EngineHost engineHost = this.host;
            switch (i) {
                case 0:
                    NetworkState networkState = (NetworkState) obj;
                    Intrinsics.checkNotNullParameter(networkState, "state");
                    NativeBridge nativeBridge = engineHost.bridge;
                    JSONObject put = new JSONObject().put("net", networkState.net);
                    Integer num = networkState.rssi;
                    // A null rssi leaves the key out rather than writing a JSON null, so the event
                    // carries only {"net":...}.
                    if (num != null) {
                        jSONObject = put.put("rssi", num.intValue());
                    } else {
                        jSONObject = put;
                    }
                    Intrinsics.checkNotNullExpressionValue(jSONObject, "apply(...)");
                    nativeBridge.sendEvent("network", jSONObject);
                    break;
                default:
                    UpdateState updateState = (UpdateState) obj;
                    Intrinsics.checkNotNullParameter(updateState, "it");
                    engineHost.bridge.sendEvent("update", Preconditions.toJson(updateState));
                    break;
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // This passes JSONException from put through a Function1 that cannot declare it.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
