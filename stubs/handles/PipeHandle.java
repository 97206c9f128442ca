// Stand-in for mojo's MessagePipeHandle (system), the name DataMessage uses.
package handles;

public class PipeHandle extends system.PipeHandle {
}
