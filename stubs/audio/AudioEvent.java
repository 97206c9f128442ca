// Stand-in for Media3's audio sink event (the same thing as n0.n_2).
package audio;

public class AudioEvent {
}
