// Stand-in for Kotlin's kotlin.Pair.
package app.tuple;

/** Two values. */
public final class CodecLimit {
    public final Object first;
    public final Object second;

    public CodecLimit(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
