/*
 * Wraps one SharedPreferences file, chosen by the constructor used, with typed reads, writes and
 * removals, and kind records which constructor built the store. Every write goes through apply, so
 * later reads see it at once while the disk write happens asynchronously.
 */
package app.dns;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PrefsStore {
    public final int kind;

    public final SharedPreferences prefs;
    public final Map getAllEntries() {
        Map<String, ?> all = this.prefs.getAll();
        Intrinsics.checkNotNullExpressionValue(all, "getAll(...)");
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            // Only String values are kept; entries of any other type are left out of the returned
            // map.
            String value = entry.getValue() instanceof String ? (String) entry.getValue() : null;
            Pair pair = value != null ? new Pair(key, value) : null;
            if (pair != null) {
                arrayList.add(pair);
            }
        }
        return MapsKt.toMap(arrayList);
    }

    public final Long getLongOrNull(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences sharedPreferences = this.prefs;
        // contains separates an absent key, returned as null, from a stored 0.
        if (sharedPreferences.contains(key)) {
            // getLong throws ClassCastException if the key holds a value of another type.
            return sharedPreferences.getLong(key, 0L);
        }
        return null;
    }

    public final Long getLong(String key) {
        return getLongOrNull(key);
    }

    public final void putLong(long value, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.prefs.edit().putLong(key, value).apply();
    }

    public final void removeKey(String key) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(key, "key");
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.remove(key);
                editor.apply();
                break;
            default:
                Intrinsics.checkNotNullParameter(key, "name");
                SharedPreferences.Editor editor2 = this.prefs.edit();
                editor2.remove(key);
                editor2.apply();
                break;
        }
    }

    public final void remove(String key) {
        removeKey(key);
    }

    public final void removeKeys(List keys) {
        // All keys are removed through one editor and a single apply, so they are written
        // together.
        SharedPreferences.Editor editor = this.prefs.edit();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            editor.remove((String) it.next());
        }
        editor.apply();
    }

    public PrefsStore(SharedPreferences sharedPreferences) {
        this.kind = 2;
        this.prefs = sharedPreferences;
    }

    public PrefsStore(Context context) {
        this.kind = 1;
        // Mode 0 is Context.MODE_PRIVATE, and the given context is used directly, unlike in the
        // named-file constructor.
        this.prefs = context.getSharedPreferences("xgo_trailer_urls_v1", 0);
    }

    public PrefsStore(Context context, String name) {
        this.kind = 0;
        // The application context is used, so the preferences are tied to the app rather than to
        // the context passed in.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(name, 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.prefs = sharedPreferences;
    }
}
