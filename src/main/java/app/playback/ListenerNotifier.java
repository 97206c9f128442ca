package app.playback;

import l0.b1_2;

/**
 * Forwards a captured value and argument to a player listener, or
 * schedules a fragment skip.
 */
public final class ListenerNotifier implements n3.p, g0.j_2 {
    public final int kind;
    public final Object target;
    public final int argument;

    public ListenerNotifier(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = value;
    }

    @Override
    public void a(Object listener) {
        // Kinds 1 and 2 call d0.l0_2 listeners with values from target. Any other kind calls
        // m0.b.p with target as the event time.
        switch (kind) {
            case 1: {
        b1_2 event = (b1_2) target;
        ((d0.l0_2) listener).j(event.a, argument);
        return;
            }
            case 2: {
        d0.z_2 state = (d0.z_2) target;
        ((d0.l0_2) listener).i(state, argument);
        return;
            }
            default: {
        m0.a_2 eventTime = (m0.a_2) target;
        ((m0.b) listener).p(eventTime, argument);
        return;
            }
        }
    }

    @Override
    public Object c(Object code, Object message) {
        StreamPlayer player = (StreamPlayer) this.target;
        Integer fragmentCode = (Integer) code;
        // Posted rather than run inline, so the skip executes later on the player's handler and
        // rechecks that its request is still current.
        player.handler.post(new SkipFragmentTask(player, argument,
                fragmentCode));
        return d3.e_2.c;
    }
}
