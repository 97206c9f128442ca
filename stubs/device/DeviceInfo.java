// Stand-in for Media3's androidx.media3.common.DeviceInfo.
package device;

public class DeviceInfo {
    public static DeviceInfo create(android.content.Context p0) {
        return null;
    }
}
