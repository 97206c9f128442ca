package app.playback;

/**
 * Plain mutable holder: the Object fields start null and flag starts false.
 */
public final class Options {

    public Object first;

    public boolean flag;

    public Object second;

    public Object third;

    public Object fourth;

    public Object fifth;

    public Object tag;
}
