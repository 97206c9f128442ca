// Stand-in for Media3's androidx.media3.common.util.Consumer.
package app.media.util;

public interface ValueConsumer {
    void accept(Object p0);
}
