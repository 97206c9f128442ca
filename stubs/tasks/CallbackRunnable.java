// Stand-in for androidx.core's ResourcesCompat.FontCallback delivery runnable.
package tasks;

public class CallbackRunnable implements Runnable {
    public CallbackRunnable(compat.FontCallback p0, android.graphics.Typeface p1, int p2) {
    }

    public void run() {
    }
}
