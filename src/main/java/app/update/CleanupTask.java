package app.update;

public final class CleanupTask implements kotlin.jvm.functions.Function0 {
    public final app.update2.UpdateManager manager;
    public final app.update.ResultCallback callback;
    public final app.update2.DeferredAction releaseHold;
    public final kotlin.jvm.functions.Function0 next;

    public CleanupTask(app.update2.UpdateManager manager, app.update.ResultCallback callback, app.update2.DeferredAction releaseHold, kotlin.jvm.functions.Function0 next) {
        this.manager = manager;
        this.callback = callback;
        this.releaseHold = releaseHold;
        this.next = next;
    }

    /**
     * Steps run in order: unregister the callback, run releaseHold, then next. An exception in one
     * step skips the steps after it.
     */
    @Override
    public final java.lang.Object invoke() {
        this.manager.listeners.remove(this.callback);
        this.releaseHold.invoke();
        this.next.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
