// Stand-in for mojo's Pair (system).
package mojosystem;

public final class HandlePair {
    public final Object first;
    public final Object second;

    public HandlePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
