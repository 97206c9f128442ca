/*
 * Reports cancellation only when the signal is an AbortSignal instance.
 */
package app.core;

public final class CancelableTask extends BaseTask {

    @Override
    public final boolean isCancelled() {
        return this.signal instanceof AbortSignal;
    }
}
