package app.playback;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.upstream.Allocator;

/*
 * Delega ao controle de carga recebido, mas só continua carregando enquanto
 * o buffer estiver abaixo de lowBufferUs.
 */

public final class DelegatingLoadControl implements LoadControl {

    public final DefaultLoadControl delegate;

    /**
     * Volatile so that a value set from another thread is seen by the next call to f.
     */
    public volatile long lowBufferUs;

    public DelegatingLoadControl(DefaultLoadControl delegate) {
        this.delegate = delegate;
        // Default threshold of 30,000,000 µs, that is 30 s.
        this.lowBufferUs = 30000000L;
    }

    @Override
    public long getBackBufferDurationUs(PlayerId timeline) {
        return delegate.getBackBufferDurationUs(timeline);
    }

    @Override
    public void onTracksSelected(LoadControl.Parameters parameters, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trackGroups, "trackGroups");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trackSelections, "trackSelections");
        delegate.onTracksSelected(parameters, trackGroups, trackSelections);
    }

    @Override
    public boolean shouldContinuePreloading(Timeline timeline, MediaSource.MediaPeriodId mediaPeriodId, long bufferedDurationUs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(timeline, "timeline");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaPeriodId, "mediaPeriodId");
        return delegate.shouldContinuePreloading(timeline, mediaPeriodId, bufferedDurationUs);
    }

    @Override
    public void onPrepared(PlayerId timeline) {
        delegate.onPrepared(timeline);
    }

    @Override
    public boolean retainBackBufferFromKeyframe(PlayerId timeline) {
        // Always false, whatever the delegate would answer.
        return false;
    }

    @Override
    public boolean shouldContinueLoading(LoadControl.Parameters playbackControl) {
        // Loading goes on only while lowBufferUs is strictly greater than the parameters' b and
        // the delegate also agrees; once the threshold check fails, the delegate is not asked.
        return lowBufferUs > playbackControl.bufferedDurationUs && delegate.shouldContinueLoading(playbackControl);
    }

    @Override
    public boolean shouldStartPlayback(LoadControl.Parameters playbackControl) {
        return delegate.shouldStartPlayback(playbackControl);
    }

    @Override
    public Allocator getAllocator() {
        Allocator allocator = delegate.getAllocator();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(allocator, "getAllocator(...)");
        return allocator;
    }

    @Override
    public void onStopped(PlayerId timeline) {
        delegate.onStopped(timeline);
    }

    @Override
    public void onReleased(PlayerId timeline) {
        // The delegate drops the player's loading state, if it had one, and resizes its allocator.
        delegate.onReleased(timeline);
    }
}
