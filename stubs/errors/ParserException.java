// Stand-in for Media3's androidx.media3.common.ParserException.
package errors;

public class ParserException extends java.io.IOException {
    /**
     * Ignores message and cause, unlike Media3.
     */
    public ParserException(String p0, Throwable p1, boolean p2, int p3) {
    }
}
