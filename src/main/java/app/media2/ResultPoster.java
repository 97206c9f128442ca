/*
 * Runnable posted to a main-thread handler, running in one of two modes that the constructor
 * picks. Mode 0 delivers a trailer cache hit to a DispatchAction as TrailerResolved. It does so
 * only while the request's generation still matches TrailerManager.generation and the activity is
 * not finishing, so a stale or closing request is dropped without notice. Mode 1 forwards a load
 * event to sourceList.eventListener.notifyLoad on SourceEventForwarder, passing generation as the
 * last int.
 */
package app.media2;

import android.util.Pair;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import app.playback.DispatchAction;
import app.player.SourceEventForwarder;
import net.telrodex.go.MainActivity;

/**
 * Runnable with two modes sharing six fields. The field names fit mode 0 only: in mode 1, activity
 * holds the Pair and callback holds the LoadEventInfo.
 */
public final class ResultPoster implements Runnable {
    public final Object activity;
    public final Object callback;
    public final int generation;
    public final int mode;
    public final Object owner;
    public final Object payload;

    /**
     * Mode 1 constructor: the int i is kept in generation and later passed unchanged as the last
     * argument of notifyLoad.
     */
    public ResultPoster(SourceEventForwarder sourceEventForwarder, Pair pair, LoadEventInfo loadInfo, MediaLoadData loadData, int i) {
        this.mode = 1;
        this.owner = sourceEventForwarder;
        this.activity = pair;
        this.callback = loadInfo;
        this.payload = loadData;
        this.generation = i;
    }

    /**
     * Mode 0 constructor: cacheHit must pair a TrailerStreams with a CacheLevel, as TrailerLoader
     * builds it.
     */
    public ResultPoster(int generation, TrailerManager trailerManager, MainActivity mainActivity, DispatchAction dispatchAction, kotlin.Pair cacheHit) {
        this.mode = 0;
        this.generation = generation;
        this.owner = trailerManager;
        this.activity = mainActivity;
        this.callback = dispatchAction;
        this.payload = cacheHit;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int generation = this.generation;
        switch (mode) {
            case 0:
                TrailerManager trailerManager = (TrailerManager) this.owner;
                MainActivity mainActivity = (MainActivity) this.activity;
                DispatchAction dispatchAction = (DispatchAction) this.callback;
                kotlin.Pair cacheHit = (kotlin.Pair) this.payload;
                // Deliver only if no newer request started and the activity is alive
                if (generation == trailerManager.generation) {
                    if (!mainActivity.isFinishing()) {
                        // The CacheLevel label becomes the second argument and the third is 0L
                        // here, whereas a resolved miss goes through TrailerTask with a measured
                        // elapsed time.
                        dispatchAction.invoke(new TrailerResolved((TrailerStreams) cacheHit.getFirst(), ((CacheLevel) cacheHit.getSecond()).label, 0L));
                        return;
                    }
                    return;
                }
                return;
            // Any mode other than 0 takes this branch, and the constructors only ever set 0 or 1.
            default:
                SourceEventForwarder forwarder = (SourceEventForwarder) this.owner;
                Pair pair = (Pair) this.activity;
                LoadEventInfo loadInfo = (LoadEventInfo) this.callback;
                MediaLoadData loadData = (MediaLoadData) this.payload;
                // Pair.first is the Integer argument and Pair.second the MediaPeriodId.
                forwarder.sourceList.eventListener.notifyLoad((Integer) pair.first, (MediaPeriodId) pair.second, loadInfo, loadData, generation);
                return;
        }
    }
}
