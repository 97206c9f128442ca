package app.playback;

/**
 * Plain mutable holder: the Object fields start null and lowRam starts false.
 */
public final class Options {

    public Object videoLayer;

    public boolean lowRam;

    public Object viewProvider;

    public Object sourceConfig;

    public Object activeSetter;

    public Object broker;

    public Object activity;
}
