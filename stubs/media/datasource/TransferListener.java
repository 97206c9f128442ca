// Stand-in for Media3's androidx.media3.datasource.TransferListener.
package media.datasource;

public interface TransferListener {
    void onTransferStarted(Object p0, Object p1, boolean p2);

    void onBytesTransferred(Object p0, Object p1, boolean p2, int p3);

    void onTransferEnded(Object p0, Object p1, boolean p2);

    void onTransferred(Object p0, Object p1, boolean p2);
}
