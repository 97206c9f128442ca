// Stand-in for Media3's androidx.media3.common.util.Consumer.
package g0;

public interface f_2 {
}
