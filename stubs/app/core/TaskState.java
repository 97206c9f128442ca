// Stand-in for Guava's AbstractFuture.Waiter.
package app.core;

public class TaskState {
}
