// Stand-in for Kotlin's kotlin.jvm.internal.markers.KMappedMarker.
package util.iter;

public interface IteratorMarker {
}
