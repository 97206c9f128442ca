package app.playback;

public final class ClientFactory implements i0.b {

    public final int mode;

    public final androidx.emoji2.text.w_2 upstream;

    public ClientFactory(androidx.emoji2.text.w_2 upstream, int mode) {
        this.mode = mode;
        this.upstream = upstream;
    }

    @Override
    public final i0.c_2 c() {
        // Mode 0 wraps the upstream source with a 20000 timeout, and every other mode gets 120000.
        switch (this.mode) {
            case 0:
                return new TimeoutDataSource(this.upstream.c(), 20000);
            default:
                return new TimeoutDataSource(this.upstream.c(), 120000);
        }
    }
}
