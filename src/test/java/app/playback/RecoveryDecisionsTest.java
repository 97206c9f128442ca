package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The player's two recovery decisions: load retries (RetryPolicy) and the live-stall watchdog (RecoveryPolicy). */
public class RecoveryDecisionsTest {

    @Test
    public void retryDelaysDoubleWithinEachBudgetAndStopAtClientErrors() {
        // 401, 403, 404 and 429 are never retried.
        assertNull(RetryPolicy.computeRetryDelay(LoadKind.SEGMENT, false, 404, false, 0, 1));
        assertEquals(Long.valueOf(1000L), RetryPolicy.computeRetryDelay(LoadKind.SEGMENT, false, 500, false, 0, 1));
        // Opening shares one budget of two failures between timeouts and errors.
        assertEquals(Long.valueOf(2000L), RetryPolicy.computeRetryDelay(LoadKind.OPEN, false, null, true, 1, 1));
        assertNull(RetryPolicy.computeRetryDelay(LoadKind.OPEN, false, null, false, 1, 2));
        assertNull(RetryPolicy.computeRetryDelay(LoadKind.OPEN, true, null, false, 0, 2));
        // Segments: four timeouts or six errors, each delay doubling up to 8 s.
        assertEquals(Long.valueOf(4000L), RetryPolicy.computeRetryDelay(LoadKind.SEGMENT, false, null, true, 3, 0));
        assertEquals(Long.valueOf(8000L), RetryPolicy.computeRetryDelay(LoadKind.SEGMENT, false, null, false, 0, 6));
        assertNull(RetryPolicy.computeRetryDelay(LoadKind.SEGMENT, false, null, true, 5, 0));
        assertNull(RetryPolicy.computeRetryDelay(LoadKind.SEGMENT, false, null, false, 0, 7));
        // Live or preview playlists get one try each.
        assertEquals(Long.valueOf(1000L), RetryPolicy.computeRetryDelay(LoadKind.PLAYLIST, true, null, true, 1, 0));
        assertNull(RetryPolicy.computeRetryDelay(LoadKind.PLAYLIST, true, null, true, 2, 0));
    }

    private static PlaybackSample stalled(long now, long bufferedMs, boolean loading, int behind) {
        return new PlaybackSample(now, true, true, true, true, bufferedMs, loading, behind);
    }

    private static RecoveryPolicy policy() {
        // As StreamPlayer starts it.
        RecoveryPolicy policy = new RecoveryPolicy();
        policy.pendingSinceMs = -1L;
        policy.lastReopenMs = -4611686018427387904L;
        policy.failedAtMs = -4611686018427387904L;
        policy.currentUrl = "https://cdn.test/live.m3u8";
        return policy;
    }

    @Test
    public void aLiveStallIsReopenedAtMostEvery30SecondsThenFails() {
        RecoveryPolicy policy = policy();
        // A full buffer that does not play: watched for 10 s, then reopened.
        assertEquals(RecoveryAction.NONE, policy.decide(stalled(100_000L, 8000L, true, 0)));
        assertEquals(RecoveryAction.NONE, policy.decide(stalled(109_999L, 8000L, true, 0)));
        assertEquals(RecoveryAction.REOPEN, policy.decide(stalled(110_000L, 8000L, true, 0)));
        // The next stall is due again 10 s later but waits for the 30 s spacing.
        assertEquals(RecoveryAction.NONE, policy.decide(stalled(111_000L, 8000L, true, 0)));
        assertEquals(RecoveryAction.NONE, policy.decide(stalled(121_000L, 8000L, true, 0)));
        assertEquals(RecoveryAction.REOPEN, policy.decide(stalled(140_000L, 8000L, true, 0)));
        // A small buffer that still loads gets the long 30 s limit, but falling two more segments
        // behind acts before it, once the spacing allows.
        assertEquals(RecoveryAction.NONE, policy.decide(stalled(141_000L, 1000L, true, 4)));
        assertEquals(RecoveryAction.NONE, policy.decide(stalled(150_000L, 1000L, true, 6)));
        assertEquals(RecoveryAction.REOPEN, policy.decide(stalled(170_000L, 1000L, true, 6)));
        assertEquals(3, policy.reopenCount);
        // After three reopens the URL is given up and remembered as failed.
        assertEquals(RecoveryAction.NONE, policy.decide(stalled(172_000L, 8000L, false, 0)));
        assertEquals(RecoveryAction.FAIL, policy.decide(stalled(182_000L, 8000L, false, 0)));
        assertEquals("https://cdn.test/live.m3u8", policy.failedUrl);
        assertEquals(182_000L, policy.failedAtMs);
    }

    @Test
    public void playingOrVodSamplesAreNotWatchedAndThreeOfThemResetTheWatch() {
        RecoveryPolicy policy = policy();
        assertEquals(RecoveryAction.NONE, policy.decide(stalled(0L, 8000L, true, 0)));
        assertEquals(0L, policy.pendingSinceMs);
        PlaybackSample vod = new PlaybackSample(1000L, false, true, true, true, 8000L, true, 0);
        policy.decide(vod);
        policy.decide(vod);
        assertEquals(0L, policy.pendingSinceMs);
        policy.decide(vod);
        assertEquals(-1L, policy.pendingSinceMs);
        // A stream that never got ready and has nothing buffered is left alone.
        assertEquals(RecoveryAction.NONE, policy.decide(new PlaybackSample(60_000L, true, true, false, true, 0L, true, 0)));
        assertEquals(-1L, policy.pendingSinceMs);
    }
}
