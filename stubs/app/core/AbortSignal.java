// Stand-in for Guava's AbstractFuture.Cancellation.
package app.core;

public class AbortSignal {
}
