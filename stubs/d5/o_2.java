// Stand-in for Chromium's ChildServiceConnectionImpl (content), under its shortened name.
package d5;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.concurrent.Executor;

public final class o_2 {
    public final Context context;
    public final Intent intent;
    public final int bindFlags;
    public final Handler handler;
    public final Executor executor;
    public final Object delegate;
    public final String instanceName;

    public o_2(Context context, Intent intent, int bindFlags, Handler handler, Executor executor, Object delegate,
            String instanceName) {
        this.context = context;
        this.intent = intent;
        this.bindFlags = bindFlags;
        this.handler = handler;
        this.executor = executor;
        this.delegate = delegate;
        this.instanceName = instanceName;
    }
}
