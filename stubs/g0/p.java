// Stand-in for Media3's NetworkTypeObserver.Api31.DisplayInfoCallback.
package g0;

public class p extends android.telephony.TelephonyCallback {
    public p(s_2 p0) {
    }
}
