// Stand-in for Chromium's WindowAndroid / ActivityWindowAndroid (ui).
package windowing;

import android.content.Context;

import support.Buffer2;

public class EngineWindowAndroid {
    public final Context context;
    /** The intent request tracker. */
    public final Buffer2 tracker;
    /** The native WindowAndroid; the stand-in has none. */
    public long i;
    /** The keyboard visibility delegate. */
    public final KeyboardHelper l = new KeyboardHelper();

    public EngineWindowAndroid(Context context, Buffer2 tracker) {
        this.context = context;
        this.tracker = tracker;
    }
}
