// Stand-in for Chromium's org.chromium.base.lifetime.DestroyChecker.
package store;

public class Store {
    public Store(int p0) {
    }
}
