// Stand-in for androidx.core's androidx.core.content.res.ResourcesCompat.FontCallback.
package compat;

public class FontCallback {
    public void onFailed() {
    }
}
