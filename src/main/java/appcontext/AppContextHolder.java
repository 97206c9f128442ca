package appcontext;

import android.content.Context;

/** Holds the application context, set once by GoApp.attachBaseContext (Chromium's ContextUtils). */
public abstract class AppContextHolder {
    public static Context context;

    public AppContextHolder() {
    }

    /** The DNS verdicts (Healthy, Suspicious, Blocked, Broken) extend this; kind is not read. */
    public AppContextHolder(int kind) {
    }
}
