// Stand-in for Kotlin's kotlin.NoWhenBranchMatchedException.
package errors;

import kotlin.NoWhenBranchMatchedException;

/** Thrown where a when over a closed set of cases meets none of them. */
public class EncodingException extends NoWhenBranchMatchedException {
}
