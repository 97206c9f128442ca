package media.datasource;

import com.google.common.base.Predicate;

import java.util.Map;

/** Kind 0 accepts map entries with a non-null key, any other kind accepts non-null strings. */
public final class NonNullFilter implements Predicate {
    private final int kind;

    public NonNullFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((Map.Entry) obj).getKey() != null;
            default:
                // The cast throws ClassCastException for a non-String object before the null test
                // is reached.
                return (String) obj != null;
        }
    }
}
