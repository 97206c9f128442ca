// Stand-in for mojo's BindingsHelper (bindings).
package org.chromium.mojo.bindings;

public final class BindingsHelper {
    // isArrayNullable
    public static boolean isNullable(int arrayNullability) {
        return (arrayNullability & 1) != 0;
    }
}
