/*
 * Base for data sources that keeps a list of transfer listeners and sends each transfer event to
 * all of them. notifyTransferStarted stores the current DataSpec, which the byte-count and end
 * events then reuse, and notifyTransferEnded clears it. Subclasses therefore need to call start
 * before the other notifications.
 */
package media.datasource;

import common.Util;

import java.util.ArrayList;

public abstract class BaseDataSource
        implements DataSource {
    /**
     * Passed to every listener callback so a listener can tell network transfers from local ones.
     */
    public final boolean isNetwork;

    /**
     * Counts the listeners that were added; the notify loops run up to this count.
     */
    public int listenerCount;

    public final ArrayList listeners;

    /**
     * Spec of the transfer in progress, set by notifyTransferStarted and set back to null by
     * notifyTransferEnded.
     */
    public DataSpec dataSpec;

    public BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
        this.listeners = new ArrayList(1);
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        // getClass() acts as a null check, so a null listener throws NullPointerException here.
        transferListener.getClass();
        // A listener that is already present is ignored, so each one is notified once per event.
        if (!this.listeners.contains(transferListener)) {
            this.listeners.add(transferListener);
            this.listenerCount++;
        }
    }

    public final void notifyBytesTransferred(int length) {
        DataSpec dataSpec = this.dataSpec;
        String tag = Util.TAG;
        for (int i = 0; i < this.listenerCount; i++) {
            ((TransferListener) this.listeners.get(i)).onBytesTransferred(this, dataSpec, this.isNetwork, length);
        }
    }

    public final void notifyTransferEnded() {
        DataSpec dataSpec = this.dataSpec;
        String tag = Util.TAG;
        for (int i = 0; i < this.listenerCount; i++) {
            ((TransferListener) this.listeners.get(i)).onTransferEnded(this, dataSpec, this.isNetwork);
        }

        // Cleared only after all listeners have run, so onTransferEnded still receives the spec.
        this.dataSpec = null;
    }

    public final void notifyTransferred(DataSpec dataSpec) {
        for (int i = 0; i < this.listenerCount; i++) {
            ((TransferListener) this.listeners.get(i)).onTransferred(this, dataSpec, this.isNetwork);
        }
    }

    public final void notifyTransferStarted(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        for (int i = 0; i < this.listenerCount; i++) {
            ((TransferListener) this.listeners.get(i)).onTransferStarted(this, dataSpec, this.isNetwork);
        }
    }
}
