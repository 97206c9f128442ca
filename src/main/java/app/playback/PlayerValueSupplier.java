package app.playback;

/**
 * Supplies, by {@link #kind}, the current manifest, a time offset in
 * microseconds, or whether the source counts as live.
 */
public final class PlayerValueSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final StreamPlayer session;

    public PlayerValueSupplier(StreamPlayer session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public Object invoke() {
        // Kind 0 gives the current manifest, or null on an empty timeline. Kind 1 converts the
        // offset from milliseconds to microseconds, so 2_500 becomes 2_500_000. Any other kind
        // gives the live flag.
        switch (kind) {
            case 0: {
        return session.player.getCurrentManifest();
            }
            case 1:
                return session.timelineOffsetMs() * 1000;
            default: {
        LoadRequest source = session.currentSource;
        return (source != null && source.live)
                || session.displayMode == StreamProfile.PREVIEW;
            }
        }
    }
}
