// Stand-in for Media3's androidx.media3.container.ReorderingSeiMessageQueue.SeiConsumer.
package container;

public interface SeiConsumer {
    void onRange(long p0, util.ParsableBytes p1);
}
