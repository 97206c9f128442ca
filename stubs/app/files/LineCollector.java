// Stand-in for the lambda of Kotlin's kotlin.io.TextStreamsKt.readLines ({ result.add(it) }).
package app.files;

import java.util.List;

import functions.Mapper;
import kotlin.Unit;

/** Adds each line it is given to lines. Kinds 0 and 1 both collect. */
public final class LineCollector implements Mapper {
    public final int kind;
    public final List lines;

    public LineCollector(int kind, List lines) {
        this.kind = kind;
        this.lines = lines;
    }

    @Override
    public Object map(Object line) {
        lines.add(line);
        return Unit.INSTANCE;
    }
}
