// Stand-in for mojo's BindingsHelper (bindings).
package helpers;

public final class AppContextHolder {
    // isArrayNullable
    public static boolean isNullable(int arrayNullability) {
        return (arrayNullability & 1) != 0;
    }
}
