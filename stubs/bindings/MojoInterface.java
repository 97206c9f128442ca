// Stand-in for mojo's Interface (bindings).
package bindings;

public interface MojoInterface {
}
