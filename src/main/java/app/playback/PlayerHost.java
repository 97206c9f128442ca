package app.playback;

/** What a player's load callbacks (FunctionAdapter kinds 5 and 6) are handed: the StreamPlayer. */
public interface PlayerHost {
}
