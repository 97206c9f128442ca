package app.update;

public final class CleanupTask implements func.Action {
    public final app.update2.UpdateManager listeners;
    public final app.update.ResultCallback callback;
    public final app.update2.DeferredAction resource;
    public final func.Action next;

    public CleanupTask(app.update2.UpdateManager listeners, app.update.ResultCallback callback, app.update2.DeferredAction resource, func.Action next) {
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
    public final java.lang.Object run() {
        this.listeners.listeners.remove(this.callback);
        this.resource.run();
        this.next.run();
        return base.Unit.INSTANCE;
    }
}
