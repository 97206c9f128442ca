// Stand-in for Chromium's KeyboardVisibilityDelegate and its listeners (ui).
package windowing;

import java.util.HashSet;

public class KeyboardHelper {
    /** The keyboard visibility listeners. */
    public final HashSet<KeyboardHelper> observers = new HashSet<>();
    /** What a listener releases when the window goes. */
    public Object inputHandler;
    public Callback callback;

    public interface Callback {
        void release(Object inputHandler);
    }
}
