// Stand-in for Chromium's ContextUtils (base), the name the battery monitor uses.
package app.context;

import android.content.Context;

public final class AppContextHolder {
    public static Context context;
}
