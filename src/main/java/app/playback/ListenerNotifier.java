package app.playback;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import l0.b1_2;

/**
 * Forwards a captured value and argument to a player listener, or
 * schedules a fragment skip.
 */
public final class ListenerNotifier implements kotlin.jvm.functions.Function2, ListenerSet.Event<Object> {
    public final int kind;
    public final Object target;
    public final int argument;

    public ListenerNotifier(Object target, int argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void invoke(Object listener) {
        // Kinds 1 and 2 call Player.Listener listeners with values from target. Any other kind calls
        // AnalyticsListener.onPlaybackStateChanged with target as the event time.
        switch (kind) {
            case 1: {
        b1_2 event = (b1_2) target;
        ((Player.Listener) listener).onTimelineChanged((Timeline) (Object) event.a, argument);
        return;
            }
            case 2: {
        MediaItem state = (MediaItem) target;
        ((Player.Listener) listener).onMediaItemTransition(state, argument);
        return;
            }
            default: {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) target;
        ((AnalyticsListener) listener).onPlaybackStateChanged(eventTime, argument);
        return;
            }
        }
    }

    @Override
    public Object invoke(Object code, Object message) {
        StreamPlayer player = (StreamPlayer) this.target;
        Integer fragmentCode = (Integer) code;
        // Posted rather than run inline, so the skip executes later on the player's handler and
        // rechecks that its request is still current.
        player.handler.post(new SkipFragmentTask(player, argument,
                fragmentCode));
        return kotlin.Unit.INSTANCE;
    }
}
