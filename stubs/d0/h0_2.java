// Stand-in for Media3's androidx.media3.common.ParserException.
package d0;

public class h0_2 extends java.io.IOException {
}
