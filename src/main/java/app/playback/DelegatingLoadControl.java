package app.playback;

import startup.task.y0_2;

/*
 * Delega ao controle de carga recebido, mas só continua carregando enquanto
 * o buffer estiver abaixo de lowBufferUs.
 */

public final class DelegatingLoadControl implements l0.l0_2 {

    public final l0.i_2 delegate;

    /**
     * Volatile so that a value set from another thread is seen by the next call to f.
     */
    public volatile long lowBufferUs;

    public DelegatingLoadControl(l0.i_2 delegate) {
        this.delegate = delegate;
        // Default threshold of 30,000,000 µs, that is 30 s.
        this.lowBufferUs = 30000000L;
    }

    @Override
    public long a(m0.r_2 timeline) {
        return delegate.g;
    }

    @Override
    public void b(l0.k0_2 parameters, y0_2 trackGroups, a1.x_2[] trackSelections) {
        o3.e_2.e("trackGroups", trackGroups);
        o3.e_2.e("trackSelections", trackSelections);
        delegate.b(parameters, trackGroups, trackSelections);
    }

    @Override
    public boolean c(d0.r0_2 timeline, x0.v_2 mediaPeriodId, long bufferedDurationUs) {
        o3.e_2.e("timeline", timeline);
        o3.e_2.e("mediaPeriodId", mediaPeriodId);
        return delegate.c(timeline, mediaPeriodId, bufferedDurationUs);
    }

    @Override
    public void d(m0.r_2 timeline) {
        delegate.d(timeline);
    }

    @Override
    public boolean e(m0.r_2 timeline) {
        // Always false, whatever the delegate would answer.
        return false;
    }

    @Override
    public boolean f(l0.k0_2 playbackControl) {
        // Loading goes on only while lowBufferUs is strictly greater than the parameters' b and
        // the delegate also agrees; once the threshold check fails, the delegate is not asked.
        return lowBufferUs > playbackControl.b && delegate.f(playbackControl);
    }

    @Override
    public boolean g(l0.k0_2 playbackControl) {
        return delegate.g(playbackControl);
    }

    @Override
    public b1.f_2 h() {
        b1.f_2 allocator = delegate.a;
        o3.e_2.d("getAllocator(...)", allocator);
        return allocator;
    }

    @Override
    public void i(m0.r_2 timeline) {
        delegate.i(timeline);
    }

    @Override
    public void j(m0.r_2 timeline) {
        l0.i_2 control = delegate;
        // m() runs only when the timeline was actually present in the delegate's map; removing an
        // unknown timeline does nothing.
        if (control.h.remove(timeline) != null) {
            control.m();
        }
    }
}
