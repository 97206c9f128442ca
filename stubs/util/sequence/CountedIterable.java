// Stand-in for Kotlin's kotlin.sequences.DropSequence.
package util.sequence;

/** items without its first count elements. */
public final class CountedIterable {
    public IterableSource items;
    public int count;
}
