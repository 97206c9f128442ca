package app.update;

public final class CleanupTask implements functions.Job {
    public final app.update2.UpdateManager listeners;
    public final app.update.ResultCallback callback;
    public final app.update2.DeferredAction resource;
    public final functions.Job next;

    public CleanupTask(app.update2.UpdateManager listeners, app.update.ResultCallback callback, app.update2.DeferredAction resource, functions.Job next) {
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
