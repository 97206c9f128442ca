/*
 * Names the cache tier that a trailer hit came from, and gives each tier a display label.
 */
package app.media2;

public enum CacheLevel {
    MEMORY("memoria"),
    DISK("disco");
    
    public final String label;

    CacheLevel(String label) {
        this.label = label;
    }
}
