// Stand-in for Kotlin's kotlin.Result.Failure.
package errors;

/** The failed outcome of runCatching: it holds the exception in place of the value. */
public class ErrorResult {
    public final Throwable cause;

    public ErrorResult(Throwable cause) {
        this.cause = cause;
    }
}
