package app.playback;

/**
 * Plain mutable holder: the Object fields start null and enabled starts false.
 */
public final class Options {

    public Object source;

    public boolean enabled;

    public Object target;

    public Object config;

    public Object listener;

    public Object payload;

    public Object tag;
}
