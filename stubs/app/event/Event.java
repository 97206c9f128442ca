// Stand-in for mojo's MojoException (system).
package app.event;

public class Event extends RuntimeException {
}
