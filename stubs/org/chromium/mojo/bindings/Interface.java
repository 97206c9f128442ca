// Stand-in for mojo's Interface (bindings).
package org.chromium.mojo.bindings;

public interface Interface {
}
