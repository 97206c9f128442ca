// Stand-in for Chromium's DestroyChecker (base), the name UnownedUserDataHost's creator uses.
package store;

public final class Store extends lifecycle.DisposeState {
    public Store(int unused) {
    }
}
