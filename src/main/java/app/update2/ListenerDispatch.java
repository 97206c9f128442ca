/*
 * Stores two untyped values and a kind so that a single instance can be handed to media3 listener
 * sets, media3 consumers, iteration callbacks or Kotlin Function2 call sites. Each callback casts
 * first and second to the types its event needs, so the creator must store matching objects or the
 * cast throws ClassCastException. The analytics path forwards track, load, format, value and error
 * events. The consumer path forwards load data together with the dispatcher's window index and
 * period id. The two-argument path turns download byte counts into a DOWNLOADING state on
 * UpdateManager.
 */
package app.update2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher;
import app.media.analytics.AnalyticsCallbacks;
import app.media.analytics.AnalyticsCollector;
import app.media.common.EventFlags;
import androidx.media3.common.Format;
import app.media.io.MediaHandler;
import app.media.source.MediaSourceListener;
import app.media.util.IterationDoneEvent;
import app.update.UpdateStage;
import app.update.UpdateState;

/**
 * One object serves several listener interfaces. Kind selects the callback only in
 * invoke(listener); accept, onIterationDone and invoke(written, total) ignore it.
 */
public final class ListenerDispatch implements Function2, ListenerSet.Event, Consumer, IterationDoneEvent {
    public final int kind;
    public final Object first;
    public final Object second;

    public ListenerDispatch(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes kind 4, so invoke(listener) delivers onFormat with this event time and format.
     */
    public ListenerDispatch(EventTime eventTime, Format format, DecoderReuseEvaluation evaluation) {
        this.kind = 4;
        this.first = eventTime;
        this.second = format;
    }

    /**
     * Fixes kind 5, so invoke(listener) delivers onValue with this event time and value.
     */
    public ListenerDispatch(EventTime eventTime, Object value, long elapsed) {
        this.kind = 5;
        this.first = eventTime;
        this.second = value;
    }

    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 2:
                {
                    EventTime eventTime = (EventTime) first;
                    Tracks tracks = (Tracks) this.second;
                    ((AnalyticsCallbacks) listener).onTracks(eventTime, tracks);
                    return;
                }
            case 3:
                {
                    EventTime eventTime = (EventTime) first;
                    MediaLoadData loadData = (MediaLoadData) this.second;
                    ((AnalyticsCallbacks) listener).onLoadData(eventTime, loadData);
                    return;
                }
            case 4:
                {
                    EventTime eventTime = (EventTime) first;
                    Format format = (Format) this.second;
                    ((AnalyticsCallbacks) listener).onFormat(eventTime, format);
                    return;
                }
            case 5:
                {
                    EventTime eventTime = (EventTime) first;
                    Object value = this.second;
                    ((AnalyticsCallbacks) listener).onValue(eventTime, value);
                    return;
                }
            // Reached by kinds 0 and 1 and any kind not listed above; second must then be an
            // Exception, which is passed to onError.
            default:
                {
                    EventTime eventTime = (EventTime) first;
                    Exception error = (Exception) this.second;
                    ((AnalyticsCallbacks) listener).onError(eventTime, error);
                    return;
                }
        }
    }

    @Override
    public void accept(Object listener) {
        EventDispatcher dispatcher = (EventDispatcher) first;
        MediaLoadData loadData = (MediaLoadData) this.second;
        ((MediaSourceListener) listener).onLoadData(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadData);
    }

    @Override
    public void onIterationDone(Object listener, EventFlags flags) {
        AnalyticsCollector collector = (AnalyticsCollector) first;
        Player player = (Player) this.second;
        ((AnalyticsCallbacks) listener).onEvents(player, new MediaHandler(flags, collector.eventTimes));
    }

    @Override
    public Object invoke(Object written, Object total) {
        UpdateManager manager = (UpdateManager) first;
        UpdateState state = (UpdateState) this.second;
        // Multiplying before dividing keeps small progress visible. For example, written 512 and
        // total 2048 give 51200 / 2048 = 25, whereas dividing first would give 0. A total of 0
        // throws ArithmeticException here.
        int percent = (int) ((Long) written * 100 / (Long) total);
        // The copy keeps the rest of the passed-in state and replaces the stage and percent.
        manager.setState(UpdateState.copy(state, UpdateStage.DOWNLOADING, percent, false, false, null, 494));
        return Unit.INSTANCE;
    }
}
