// Stand-in for androidx.lifecycle's LifecycleObserver key (as used by a SafeIterableMap entry).
package androidx.lifecycle;

public class n_2 {
}
