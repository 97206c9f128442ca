// Stand-in for Chromium's org.chromium.content.browser.ChildConnectionAllocator.
package d5;

public class d_2 {
    public android.os.Handler c;
}
