/*
 * Holds a fixed array of engine names with a single entry.
 */
package app.engine;

public abstract class Engines {
    public static final String[] ENGINE_NAMES = {
            "xai_engine"
    };
}
