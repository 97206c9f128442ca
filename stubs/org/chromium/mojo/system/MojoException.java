// Stand-in for mojo's MojoException (system).
package org.chromium.mojo.system;

public class MojoException extends RuntimeException {
}
