// Stand-in for Media3's ExoPlayerImpl.ComponentListener and the player it belongs to (skip-silence state and listener set).
package app.player;

public class PlayerListener {
    public PlayerListener player;

    public PlayerListener listeners;

    public boolean skipSilenceEnabled;

    public void sendEvent(int p0, Object p1) {
    }
}
