// Stand-in for Media3's MediaCodecUtil.ScoreProvider.
package codec;

public interface ScoreProvider<T> {
    int matches(T p0);
}
