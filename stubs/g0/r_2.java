// Stand-in for Media3's NetworkTypeObserver.Receiver.
package g0;

public class r_2 extends android.content.BroadcastReceiver {
    public Object b;

    public r_2(int p0, Object p1) {
    }

    /**
     * Does nothing; Media3 updates the network type.
     */
    public void onReceive(android.content.Context p0, android.content.Intent p1) {
    }
}
