// Stand-in for Kotlin's kotlin.sequences.Sequence.
package util.sequence;

import java.util.Iterator;

/** A lazily walked series of values. */
public interface IterableSource {
    Iterator iterator();
}
