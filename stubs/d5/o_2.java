// Stand-in for Chromium's ChildProcessConnection.ChildServiceConnectionImpl.
package d5;

public class o_2 {
    /**
     * Ignores all arguments here.
     */
    public o_2(android.content.Context p0, android.content.Intent p1, int p2, android.os.Handler p3, java.util.concurrent.Executor p4, Object p5, String p6) {
    }
}
