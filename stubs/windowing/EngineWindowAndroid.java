// Stand-in for Chromium's WindowAndroid / ActivityWindowAndroid (ui).
package windowing;

import android.content.Context;

import app.media.TrackHolder;

import java.util.HashMap;

import lifecycle.DisposeState;

import org.chromium.ui.base.IntentRequestTrackerImpl;

public class EngineWindowAndroid {
    public final Context context;
    /** The intent request tracker. */
    public final IntentRequestTrackerImpl tracker;
    /** The native WindowAndroid; the stand-in has none. */
    public long i;
    /** The keyboard visibility delegate. */
    public final KeyboardHelper l = new KeyboardHelper();
    /** The unowned user data host: its destroy checker (secondary) and its data by key (tertiary). */
    public final TrackHolder o = new TrackHolder(null, new DisposeState(), new HashMap<>());

    public EngineWindowAndroid(Context context, IntentRequestTrackerImpl tracker) {
        this.context = context;
        this.tracker = tracker;
    }
}
