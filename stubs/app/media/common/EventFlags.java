// Stand-in for Media3's androidx.media3.common.FlagSet (the same thing as d0.n_2).
package app.media.common;

public class EventFlags extends d0.n_2 {
}
