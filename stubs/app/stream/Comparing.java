// Stand-in for the library comparators merged under one name (Media3's cue ordering, Guava's Ordering.natural()); kind picks one.
package app.stream;

import java.util.Comparator;

public class Comparing implements Comparator<Object> {
    public final int kind;

    public Comparing(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return 0;
    }
}
