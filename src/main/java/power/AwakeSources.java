package power;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What keeps the device busy with playback, one entry per source ("player:" plus its id). Guarded
 * by INSTANCE. Listeners hear true when the first source comes and false when the last one goes.
 */
public final class AwakeSources {
    public static final AwakeSources INSTANCE = new AwakeSources();
    public static final HashSet sources = new HashSet();
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
