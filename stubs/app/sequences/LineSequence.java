// Stand-in for Kotlin's kotlin.sequences.ConstrainedOnceSequence.
package app.sequences;

import java.util.Iterator;

import util.sequence.IterableSource;

/** Lets the sequence be walked once; a second iterator() throws IllegalStateException. */
public final class LineSequence implements IterableSource {
    private IterableSource source;

    public LineSequence(IterableSource source) {
        this.source = source;
    }

    @Override
    public synchronized Iterator iterator() {
        IterableSource once = source;
        if (once == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        source = null;
        return once.iterator();
    }
}
