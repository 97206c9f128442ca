/*
 * Exposes three sources as a Sequence chosen by kind. Kind 0 returns a new iterator over a List on
 * each call, and kind 1 reads a BufferedReader line by line. Any other kind hands back the same
 * stored Iterator, so only the first pass over it sees elements.
 */
package app.collections;

import java.io.BufferedReader;
import java.util.Iterator;
import java.util.List;

import kotlin.io.TextStreamsKt;
import kotlin.sequences.Sequence;

public final class IterableAdapter implements Sequence {
    public final int kind;
    public final Object source;

    public IterableAdapter(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return ((List) this.source).iterator();
            case 1:
                return TextStreamsKt.lineSequence((BufferedReader) this.source).iterator();
            default:
                return (Iterator) this.source;
        }
    }
}
