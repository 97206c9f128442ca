/*
 * Connects a player's active flag to the process-wide AwakeSources set under the key "player:"
 * plus the player id. Called with an id and a Boolean, it adds or removes that key while holding
 * the AwakeSources lock. Only when the set moves between empty and non-empty does it pass the flag
 * to each listener, after releasing the lock.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import power.AwakeSources;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayerActiveReference extends FunctionReferenceImpl implements Function2 {
    // Registers or removes a player as an awake source; listeners hear only when the set turns empty or non-empty.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str = (String) obj;
        Boolean active = (Boolean) obj2;
        boolean isActive = active;
        Intrinsics.checkNotNullParameter(str, "p0");
        AwakeSources awakeSources = AwakeSources.INSTANCE;
        String source = "player:".concat(str);
        Intrinsics.checkNotNullParameter(source, "source");
        boolean changed;
        synchronized (awakeSources) {
            HashSet sources = AwakeSources.sources;
            boolean wasActive = !sources.isEmpty();
            if (isActive) {
                sources.add(source);
            } else {
                sources.remove(source);
            }
            // For example, adding "player:a" to an empty set makes changed true, and adding
            // "player:b" next leaves it false. Removing a key that is absent changes nothing.
            changed = wasActive != !sources.isEmpty();
        }
        // A change only happens by adding to an empty set or by removing the last key, so active
        // always matches the set's new non-empty state.
        if (changed) {
            for (Function1 listener : (CopyOnWriteArrayList<Function1>) AwakeSources.listeners) {
                listener.invoke(active);
            }
        }
        return Unit.INSTANCE;
    }

    public PlayerActiveReference(int i, Object obj, Class cls, String str, String str2) {
        super(i, obj, cls, str, str2, 0);
    }
}
