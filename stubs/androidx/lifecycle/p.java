// Stand-in for androidx.lifecycle's LifecycleRegistry.ObserverWithState.
package androidx.lifecycle;

public class p {
}
