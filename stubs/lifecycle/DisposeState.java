// Stand-in for Chromium's DestroyChecker (base): set once the owner is destroyed.
package lifecycle;

public class DisposeState {
    public boolean disposed;
}
