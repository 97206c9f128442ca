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
     * Volatile so that a value set from another thread is seen by the next call to shouldContinueLoading.
     */
    public volatile long lowBufferUs;

    public DelegatingLoadControl(DefaultLoadControl delegate) {
        this.delegate = delegate;
        // Default threshold of 30,000,000 µs, that is 30 s.
        this.lowBufferUs = 30000000L;
    }

    @Override
    public long getBackBufferDurationUs(PlayerId playerId) {
        return delegate.getBackBufferDurationUs(playerId);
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
    public void onPrepared(PlayerId playerId) {
        delegate.onPrepared(playerId);
    }

    @Override
    public boolean retainBackBufferFromKeyframe(PlayerId playerId) {
        // Always false, whatever the delegate would answer.
        return false;
    }

    @Override
    public boolean shouldContinueLoading(LoadControl.Parameters parameters) {
        // Loading goes on only while lowBufferUs is strictly greater than the parameters' bufferedDurationUs and
        // the delegate also agrees; once the threshold check fails, the delegate is not asked.
        return lowBufferUs > parameters.bufferedDurationUs && delegate.shouldContinueLoading(parameters);
    }

    @Override
    public boolean shouldStartPlayback(LoadControl.Parameters parameters) {
        return delegate.shouldStartPlayback(parameters);
    }

    @Override
    public Allocator getAllocator() {
        Allocator allocator = delegate.getAllocator();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(allocator, "getAllocator(...)");
        return allocator;
    }

    @Override
    public void onStopped(PlayerId playerId) {
        delegate.onStopped(playerId);
    }

    @Override
    public void onReleased(PlayerId playerId) {
        // The delegate drops the player's loading state, if it had one, and resizes its allocator.
        delegate.onReleased(playerId);
    }
}
