// Stand-in for Kotlin's kotlin.jvm.internal.markers.KMutableList.
package util.iter;

public interface ListMarker {
}
