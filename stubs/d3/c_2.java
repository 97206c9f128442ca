// Stand-in for Kotlin's kotlin.Result.Failure under its shrunk name.
package d3;

import errors.ErrorResult;

/** h is the exception. */
public class c_2 extends ErrorResult {
    public final Throwable h;

    public c_2(Throwable cause) {
        super(cause);
        this.h = cause;
    }
}
