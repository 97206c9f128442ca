// Stand-in for Guava's AbstractFuture.Listener.
package app.core;

public class TaskHandle {
}
