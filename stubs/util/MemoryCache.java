// Stand-in for androidx.collection's androidx.collection.LruCache.
package util;

public class MemoryCache {
    public Object get(Object p0) {
        return null;
    }

    /**
     * Stores nothing, so get always gives null, unlike LruCache.
     */
    public Object put(Object p0, Object p1) {
        return null;
    }
}
