// Stand-in for Kotlin's kotlin.io.LinesSequence iterator.
package util.cursor;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import app.collections.IterableAdapter;

/** The lines of the adapter's BufferedReader, read one ahead; an IOException passes through unchanged. */
public final class AdapterIterator implements Iterator {
    private final BufferedReader reader;
    private String nextValue;
    private boolean done;

    public AdapterIterator(IterableAdapter adapter) {
        this.reader = (BufferedReader) adapter.source;
    }

    @Override
    public boolean hasNext() {
        if (nextValue == null && !done) {
            try {
                nextValue = reader.readLine();
            } catch (IOException e) {
                throw AdapterIterator.<RuntimeException>rethrow(e);
            }
            if (nextValue == null) {
                done = true;
            }
        }
        return nextValue != null;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String answer = nextValue;
        nextValue = null;
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
