package app.update;

public final class CleanupTask implements kotlin.jvm.functions.Function0 {
    public final app.update2.UpdateManager listeners;
    public final app.update.ResultCallback callback;
    public final app.update2.DeferredAction resource;
    public final kotlin.jvm.functions.Function0 next;

    public CleanupTask(app.update2.UpdateManager listeners, app.update.ResultCallback callback, app.update2.DeferredAction resource, kotlin.jvm.functions.Function0 next) {
        this.listeners = listeners;
        this.callback = callback;
        this.resource = resource;
        this.next = next;
    }

    /**
     * Steps run in order: unregister the callback, run resource, then next. An exception in one
     * step skips the steps after it.
     */
    @Override
    public final java.lang.Object invoke() {
        this.listeners.listeners.remove(this.callback);
        this.resource.invoke();
        this.next.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
