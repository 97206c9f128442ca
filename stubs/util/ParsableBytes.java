// Stand-in for Media3's androidx.media3.common.util.ParsableByteArray.
package util;

public class ParsableBytes {
}
