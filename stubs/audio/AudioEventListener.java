// Stand-in for Media3's audio sink listener (the same thing as n0.q_2).
package audio;

public class AudioEventListener {
}
