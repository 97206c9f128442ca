// Stand-in for Media3's skip-silence-enabled-changed listener event.
package app.player;

public class SkipSilenceEvent {
    public SkipSilenceEvent(boolean p0) {
    }
}
