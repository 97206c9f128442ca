/*
 * Maps three APK ABI names to integers and filters a device's ABI list down to those names,
 * keeping the device's order and always ending with "universal". Only the map's keys are consulted
 * here.
 */
package app.update2;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class UpdateAbis {

    public static final Object supportedAbis;

    static {
        supportedAbis = MapsKt.mapOf(new Pair("armeabi-v7a", 1), new Pair("arm64-v8a", 2),
                new Pair("universal", 3));
    }

    // Conserva solo las ABI del dispositivo que tienen APK propio y añade "universal" al final.
    public static ArrayList filterSupportedAbis(List deviceAbis) {
        ArrayList supported = new ArrayList<>();
        Iterator iterator = deviceAbis.iterator();
        while (iterator.hasNext()) {
            Object abi = iterator.next();
            if (((Map) supportedAbis).containsKey((String) abi)) {
                supported.add(abi);
            }
        }
        // For example, ["arm64-v8a", "x86", "armeabi-v7a"] becomes ["arm64-v8a", "armeabi-v7a",
        // "universal"], and an empty list becomes ["universal"].
        return (ArrayList) CollectionsKt.plus(supported, "universal");
    }
}
